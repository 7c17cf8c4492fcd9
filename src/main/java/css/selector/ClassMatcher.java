/*
 * Tests whether an element's class-like attribute contains a given class token, choosing which
 * attribute to read by the element's namespace.
 */
package css.selector;

import css.selector.attribute.AttributeLookup;

public class ClassMatcher extends Matcher {
    private String className;

    ClassMatcher(ContextCombinator ccomb, String className) {
        super(ccomb);
        this.className = className;
    }

    /**
     * In the FictionBook 2.0 namespace only 'style' elements are checked, through their 'name'
     * attribute. Other elements there get null, meaning no match. Every other namespace uses
     * 'class'.
     */
    public static String attributeNameFor(String nsuri, String name) {
        String rv;

        if (nsuri.equals("http://www.gribuser.ru/xml/fictionbook/2.0")) {
            rv = name.equals("style") ? "name" : null;
        } else
            rv = "class";

        return rv;
    }

    @Override
    public MatchResult match(String nsuri, String name, AttributeLookup atts) {
        if (atts == null)
            return null;

        name = attributeNameFor(nsuri, name);
        if (name == null)
            return null;

        Object o;

        // Reads the attribute with no namespace.
        o = atts.getAttribute("", name);

        if (o == null)
            return null;

        return AttributeTokens.contains(o, className) ? MatchResult.MATCH : null;
    }

    /**
     * Nothing to do, since the result depends only on the current element's attributes.
     */
    @Override
    public void advance() {
    }
}
