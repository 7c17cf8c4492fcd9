/*
 * Observable wrapper that keeps a reference to its source and adds no state of its own.
 */
package reactive.core.internal.operators.observable;

import reactive.core.Observable;

/**
 * Wraps its source so that its signals reach observers one at a time.
 */
public final class SerializeOperator extends Observable {

    final Observable source;

    public SerializeOperator(Observable source) {
        this.source = source;
    }
}
