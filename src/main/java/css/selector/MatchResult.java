/*
 * Success value of Matcher.match, which can carry a qualifier.
 */
package css.selector;

/**
 * Result of a successful match. A qualifier narrows the match to a part of the element, and such
 * a result cannot be combined with a following selector.
 */
public class MatchResult {
    /**
     * The constructor is private and MATCH is the only instance made here, so the qualifier is
     * always null.
     */
    public static final MatchResult MATCH = new MatchResult(null);

    private Object qualifier;

    private MatchResult(Object qualifier) {
        this.qualifier = qualifier;
    }

    public Object getQualifier() {
        return qualifier;
    }
}
