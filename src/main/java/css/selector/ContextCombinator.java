/*
 * Class selector that hands its name to a ClassMatcher and prints itself as a dot followed by the
 * name.
 */
package css.selector;

import java.io.PrintWriter;

/**
 * Selector ".name": elements whose class-like attribute holds the token name.
 */
public class ContextCombinator extends Combinator {
    private String className;

    ContextCombinator(String className) {
        this.className = className;
    }

    @Override
    public Matcher createMatcher() {
        return new ClassMatcher(this, className);
    }

    /**
     * A class selector counts 0x100, between an element name (1) and an id (0x10000).
     */
    @Override
    public int specificity() {
        // Fixed whatever the name, so two class selectors summed through combineSpecificity give
        // 0x200.
        return 0x100;
    }

    @Override
    public void write(PrintWriter pw) {
        pw.print(".");
        // The name is printed as stored, with no escaping.
        pw.print(className);
    }
}
