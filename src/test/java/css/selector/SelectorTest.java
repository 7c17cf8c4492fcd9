/*
 * Checks the CSS selector classes by streaming a small XML document through SAX. Each element
 * start asks one Matcher about the element's namespace, local name and attributes, and each
 * element end calls advance so the matcher leaves that element. It verifies which ids match class,
 * child and adjacent-sibling selectors, how those selectors print and how adjacent specificity
 * adds up. It also checks that SelectorTree creates children on demand and compares trees by their
 * keys.
 */
package css.selector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import css.selector.attribute.AttributeLookup;
import css.selector.attribute.MapAttributeLookup;
import css.selector.attribute.SaxAttributeLookup;

public class SelectorTest {

    /**
     * Ids 1 to 8 in document order: id 3 has two spaces inside its class list, id 8's 'bb' must
     * not count as class b, and id 5 carries class a after c.
     */
    private static final String DOC = "<r>"
            + "<p id='1' class='a'><q id='2' class='b'/><q id='3' class='x  b'/></p>"
            + "<q id='4' class='b'/>"
            + "<p id='5' class='c a'/><q id='6' class='b'/><q id='7' class='b'/><q id='8' class='bb'/>"
            + "</r>";

    /** Runs the matcher over DOC: match as each element opens, advance as it closes. */
    private static List<String> matchedIds(Combinator selector) throws Exception {
        final Matcher m = selector.createMatcher();
        final List<String> ids = new ArrayList<String>();
        SAXParserFactory f = SAXParserFactory.newInstance();
        // Namespace awareness makes SAX fill in the uri and local name passed to match; without it
        // the local name may be empty.
        f.setNamespaceAware(true);
        f.newSAXParser().parse(new InputSource(new StringReader(DOC)), new DefaultHandler() {
            @Override
            public void startElement(String uri, String local, String qName, Attributes atts) {
                // elements without attributes go through the map lookup, which holds none
                AttributeLookup lookup = atts.getLength() == 0 ? new MapAttributeLookup() : new SaxAttributeLookup(atts);
                // Comparing against MATCH with == also copes with match returning null, which the
                // last check of the first test shows can happen.
                if (m.match(uri, local, lookup) == MatchResult.MATCH) {
                    ids.add(atts.getValue("id"));
                }
            }

            @Override
            public void endElement(String uri, String local, String qName) {
                m.advance();
            }
        });
        return ids;
    }

    private static String text(Combinator c) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        c.write(pw);
        // Flushes the PrintWriter before the StringWriter's text is read.
        pw.flush();
        return sw.toString();
    }

    @Test
    public void selectorsMatchOverElementStream() throws Exception {
        ContextCombinator a = new ContextCombinator("a");
        ContextCombinator b = new ContextCombinator("b");

        // .b matches 2, 3, 4, 6 and 7; 8 is left out because 'bb' is a different class.
        assertEquals("[2, 3, 4, 6, 7]", matchedIds(b).toString());

        ChildCombinator child = new ChildCombinator(a, b);
        assertEquals(".a>.b", text(child));
        // .a>.b matches only 2 and 3, the children of p 1; p 5 has no children.
        assertEquals("[2, 3]", matchedIds(child).toString());

        AdjacentCombinator adjacent = new AdjacentCombinator(a, b);
        assertEquals(".a+.b", text(adjacent));
        // .a+.b matches 4, which follows p 1, and 6, which follows p 5; 7 follows q 6, which is
        // not .a.
        assertEquals("[4, 6]", matchedIds(adjacent).toString());
        // An adjacent selector's specificity is twice that of one class selector, the sum of its
        // two parts.
        assertEquals(2 * b.specificity(), adjacent.specificity());

        // A new matcher given an element with no attributes returns null, not a MatchResult.
        assertNull(b.createMatcher().match("", "q", new MapAttributeLookup()));
    }

    @Test
    public void selectorTreeChildrenAndEquality() {
        SelectorTree t1 = new SelectorTree();
        SelectorTree t2 = new SelectorTree();
        // An empty tree gives null, not an empty iterator, for its keys.
        assertNull(t1.childKeys());
        assertEquals(t1, t2);

        Node n = t1.getChild("a");
        // getChild creates the node on its first call and returns the same node afterwards.
        assertSame(n, t1.getChild("a"));
        Iterator keys = t1.childKeys();
        assertEquals("a", keys.next());
        assertFalse(keys.hasNext());
        assertFalse(t1.equals(t2));

        t2.getChild("a");
        assertEquals(t1, t2);
        // Trees with the same child keys are equal and hash alike; a tree with a different key is
        // not equal even with the same count.
        assertEquals(t1.hashCode(), t2.hashCode());

        SelectorTree t3 = new SelectorTree();
        t3.getChild("b");
        assertFalse(t1.equals(t3));
    }
}
