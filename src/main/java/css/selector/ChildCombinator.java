/*
 * Builds the child '>' combinator from two sub-selectors: createMatcher pairs their matchers in a
 * ChildMatcher, specificity merges both sides through combineSpecificity, and write prints left,
 * '>', right.
 */
package css.selector;

import java.io.PrintWriter;

public class ChildCombinator extends Combinator {
    private Combinator left, right;

    ChildCombinator(Combinator left, Combinator right) {
	this.left = left;
	this.right = right;
    }

    @Override
    public Matcher createMatcher() {
	return new ChildMatcher(this, left.createMatcher(), right.createMatcher());
    }

    @Override
    public int specificity() {
	return Combinator.combineSpecificity(left.specificity(), right.specificity());
    }

    @Override
    public void write(PrintWriter pw) {
	left.write(pw);
	pw.print(">");
	right.write(pw);
    }
}
