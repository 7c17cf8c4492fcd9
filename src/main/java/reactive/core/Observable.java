/*
 * Base source type whose operator methods never change this object: each wraps it in a new
 * operator instance, passes that through Plugins.onAssembly and returns the result, so calls chain
 * into a new pipeline link.
 */
package reactive.core;

import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import reactive.core.internal.operators.observable.BufferOperator;
import reactive.core.internal.operators.observable.HideOperator;
import reactive.core.internal.operators.observable.SerializeOperator;
import reactive.core.plugins.Plugins;

public abstract class Observable {


    // Buffer size, overridable through the rx2.buffer-size system property; at least 1
    static final int DEFAULT_BUFFER_SIZE = Math.max(1, Integer.getInteger("rx2.buffer-size", 128));


    public static int bufferSize() {
        return DEFAULT_BUFFER_SIZE;
    }


    /**
     * Uses the default size, bounded, with intermediate trimming enabled.
     */
    public final Observable buffer() {
        return bufferWithOptions(bufferSize(), false, true);
    }


    public final Observable bufferWithOptions(int capacityHint, boolean unbounded, boolean trimIntermediate) {
        // A capacity of zero or below is rejected here before any operator is built.
        ObjectHelper.verifyPositive(capacityHint, "capacity");
        // The constructor takes trimIntermediate before unbounded, the reverse of this method's
        // parameter order.
        return Plugins.onAssembly(new BufferOperator(this, capacityHint, trimIntermediate, unbounded, Functions.EMPTY_ACTION));
    }


    public final Observable hide() {
        return Plugins.onAssembly(new HideOperator(this));
    }


    public final Observable serialize() {
        return Plugins.onAssembly(new SerializeOperator(this));
    }
}
