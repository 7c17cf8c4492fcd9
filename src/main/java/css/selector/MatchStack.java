/*
 * Stack that stores null pushes compactly: a null push only bumps the top frame's count, a
 * non-null push opens a new frame, and pop undoes pushes in reverse order, giving null for counted
 * pushes and the frame's value otherwise.
 */
package css.selector;

import java.util.Stack;

public class MatchStack {
    private Stack states = new Stack();

    public MatchStack() {
	states.push(new Frame(null));
    }

    public Object pop() {
	Frame f = (Frame) states.peek();

	int n = f.count;

	// Example: push(null), push(X), push(null) then pops return null, X, null. A further pop
	// reaches the base frame, whose null value throws.
	if (n == 0) {
	    states.pop();
	    Object v = f.val;
	    if (v == null) {
		throw new RuntimeException("stack underflow");
	    }

	    return v;
	} else {
	    f.count = n - 1;
	    return null;
	}
    }

    public void push(Object v) {
	if (v == null) {
	    Frame f = (Frame) states.peek();
	    f.count++;
	} else {
	    states.push(new Frame(v));
	}
    }

    static class Frame {
        int count;
        Object val;

        Frame(Object val) {
            this.val = val;
        }
    }
}
