/*
 * Observable that only stores the source it wraps, in a final package-private field.
 */
package reactive.core.internal.operators.observable;

import reactive.core.Observable;

/**
 * Wraps its source so that the source's identity is hidden behind a new Observable.
 */
public final class HideOperator extends Observable {

    final Observable source;

    public HideOperator(Observable source) {
        this.source = source;
    }
}
