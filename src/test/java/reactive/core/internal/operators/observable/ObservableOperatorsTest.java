/*
 * Checks that the buffer, hide and serialize operators wrap the Observable they are called on,
 * that buffer's defaults hold, and that bufferWithOptions rejects a capacity of zero. An empty
 * anonymous Observable is enough, since nothing subscribes.
 */
package reactive.core.internal.operators.observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import io.reactivex.internal.functions.Functions;
import reactive.core.Observable;

public class ObservableOperatorsTest {

    @Test
    public void operatorsWrapTheirSource() {
        Observable source = new Observable() { };

        // The defaults are capacity bufferSize(), bounded, intermediate trimming on and an
        // overflow action that does nothing.
        BufferOperator buffer = (BufferOperator) source.buffer();
        assertSame(source, buffer.source);
        assertEquals(Observable.bufferSize(), buffer.capacityHint);
        assertFalse(buffer.unbounded);
        assertTrue(buffer.trimIntermediate);
        assertSame(Functions.EMPTY_ACTION, buffer.onOverflow);

        // The arguments map in order to capacityHint, unbounded and trimIntermediate.
        buffer = (BufferOperator) source.bufferWithOptions(16, true, false);
        assertEquals(16, buffer.capacityHint);
        assertTrue(buffer.unbounded);
        assertFalse(buffer.trimIntermediate);

        try {
            // Capacity 0 must throw IllegalArgumentException with exactly this message.
            source.bufferWithOptions(0, false, true);
            fail("capacity 0 accepted");
        } catch (IllegalArgumentException e) {
            assertEquals("capacity > 0 required but it was 0", e.getMessage());
        }

        assertSame(source, ((HideOperator) source.hide()).source);
        assertSame(source, ((SerializeOperator) source.serialize()).source);
    }
}
