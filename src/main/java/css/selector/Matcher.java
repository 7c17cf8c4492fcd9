/*
 * Base for the matchers that Combinator.createMatcher builds; each keeps the selector that made
 * it.
 */
package css.selector;

import css.selector.attribute.AttributeLookup;

/**
 * Runs one selector over a stream of elements: match is called as each element opens, in
 * document order, and advance as it closes, so every match has its advance.
 */
public abstract class Matcher {
    Combinator combinator;

    protected Matcher(Combinator combinator) {
        this.combinator = combinator;
    }

    /**
     * Returns null when the element does not match.
     */
    public abstract MatchResult match(String uri, String name, AttributeLookup atts);

    /**
     * Gets no element data, so a matcher must itself remember what the closing element changed at
     * match time.
     */
    public abstract void advance();
}
