/*
 * Observable that records a source and its buffering settings; the constructor only stores its
 * arguments and checks none of them.
 */
package reactive.core.internal.operators.observable;

import io.reactivex.functions.Action;
import reactive.core.Observable;

/**
 * Buffers the items of its source: capacityHint sizes the buffer, unbounded lets it grow past that
 * size, and onOverflow runs when a bounded buffer is full.
 */
public final class BufferOperator extends Observable {

    final Observable source;

    final int capacityHint;

    final boolean trimIntermediate;

    final boolean unbounded;

    /**
     * Called with no arguments, so it learns nothing about the item that did not fit.
     */
    final Action onOverflow;

    public BufferOperator(Observable source, int capacityHint, boolean trimIntermediate, boolean unbounded, Action onOverflow) {
        this.source = source;
        this.capacityHint = capacityHint;
        this.trimIntermediate = trimIntermediate;
        this.unbounded = unbounded;
        this.onOverflow = onOverflow;
    }
}
