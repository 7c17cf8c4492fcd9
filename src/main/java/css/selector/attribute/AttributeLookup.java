/*
 * Fetches an attribute value by namespace URI and local name.
 */
package css.selector.attribute;

public interface AttributeLookup {
   Object getAttribute(String uri, String name);
}
