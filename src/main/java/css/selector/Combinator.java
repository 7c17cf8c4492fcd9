/*
 * Base type for selectors: each subclass makes matchers, reports its specificity and prints its
 * own text.
 */
package css.selector;

import java.io.PrintWriter;

/**
 * A selector: it builds the matchers that run it over a stream of elements, gives its
 * specificity, and writes itself as selector text.
 */
public abstract class Combinator {

    public abstract Matcher createMatcher();

    public abstract int specificity();

    public abstract void write(PrintWriter pw);

    /**
     * A compound selector counts the parts of both sides.
     */
    public static int combineSpecificity(int s1, int s2) {
        // A class (0x100) plus an element name (1) gives 0x101.
        return s1 + s2;
    }
}
