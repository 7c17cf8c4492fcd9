/*
 * Matches the '>' child combinator. match saves on a MatchStack whether the enclosing element
 * matched the left side, tests the left side for this element, and asks the right side only if the
 * parent matched. advance pops that saved state and advances the right side only where it was
 * asked.
 */
package css.selector;

import css.selector.attribute.AttributeLookup;

public class ChildMatcher extends Matcher {
    private Matcher first;
    private Matcher second;

    private boolean matched;
    private MatchStack stack=new MatchStack();

    ChildMatcher(ChildCombinator ccomb, Matcher matchl, Matcher matchr) {
	super(ccomb);
	this.first = matchl;
	this.second = matchr;
    }

    @Override
    public void advance() {
	first.advance();
	matched = stack.pop() != null;

	if (matched) {
	    second.advance();
	}
    }

    @Override
    public MatchResult match(String uri, String name, AttributeLookup atts) {
	boolean wasMatched = matched;

	stack.push(wasMatched?Boolean.TRUE:null);

	MatchResult w= first.match(uri, name, atts);
	MatchResult rv= null;

	// A left result with a qualifier counts as no match, so it never arms this element's children.
	matched= w != null && w.getQualifier() == null;
	if(wasMatched){
            rv= second.match(uri, name, atts);
        }

	return rv;
    }
}
