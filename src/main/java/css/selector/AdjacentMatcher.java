package css.selector;

import css.selector.attribute.AttributeLookup;

/**
 * Matches the second selector on an element only when the first selector matched the element just
 * before it at the same level.
 */
public class AdjacentMatcher extends Matcher {
    private Matcher first;
    private Matcher second;

    boolean matched;
    private MatchStack stack=new MatchStack();

    public AdjacentMatcher(Combinator comb, Matcher left, Matcher right) {
	super(comb);

	first = left;
	second = right;
    }

    @Override
    public void advance() {
	first.advance();
	second.advance();
	// Pops the value pushed when the element now closing was matched. Non-null means it matched
	// first, which arms the next sibling.
	matched = stack.pop() != null;
    }

    @Override
    public MatchResult match(String uri, String name, AttributeLookup atts) {
	MatchResult v= first.match(uri, name, atts);
	MatchResult rv=null;

	// A first-side result with a qualifier cannot be combined, so it is pushed as no match and
	// does not arm the next sibling.
	if (v != null && v.getQualifier() != null)
	    v = null;

	stack.push(v);
	MatchResult w = second.match(uri, name, atts);

	if (matched) {
	    rv= w;
	}

	// Reset so that only the next sibling is checked against the armed state, not any later one.
	matched = false;
	return rv;
    }
}
