/*
 * Adapts SAX Attributes to AttributeLookup by namespace URI and local name, giving null when the
 * attribute is absent.
 */
package css.selector.attribute;

import org.xml.sax.Attributes;

public class SaxAttributeLookup implements AttributeLookup {
    private Attributes attributes;

    public SaxAttributeLookup(Attributes attributes) {
        this.attributes = attributes;
    }

    @Override
    public Object getAttribute(String uri, String name) {
        return attributes.getValue(uri, name);
    }
}
