/*
 * Whole-word membership test for attribute values such as class lists.
 */
package css.selector;

import java.util.StringTokenizer;

/**
 * Token tests on attribute values that hold a whitespace-separated list, such as class.
 */
public class AttributeTokens {

    /**
     * True when token is one of the whitespace-separated words of value.
     */
    public static boolean contains(Object value, String token) {
        // value must be non-null; its text splits on spaces, tabs, line breaks and form feeds, so
        // "a bb" contains "bb" but not "b".
        StringTokenizer tokens = new StringTokenizer(value.toString());
        while (tokens.hasMoreTokens()) {
            if (tokens.nextToken().equals(token))
                return true;
        }
        return false;
    }
}
