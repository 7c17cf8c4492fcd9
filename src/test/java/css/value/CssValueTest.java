/*
 * Tests three CSS value helpers: NumberParser walking SVG path data, the case-insensitive
 * named-colour lookup, and StyleProperties.applyStyle reading from a map-backed PropertySource.
 */
package css.value;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class CssValueTest {

    /**
     * Collects every number in d: a letter is a path command, skipped with advance and the
     * whitespace after it, while parseFloat reads one number and moves position past it.
     * parseFloat must always move position forward, or this loop never ends.
     */
    private static List<Float> numbers(String d) {
        NumberParser p = new NumberParser(d, 0);
        List<Float> rv = new ArrayList<Float>();
        while (p.position < d.length()) {
            if (Character.isLetter(d.charAt(p.position))) {
                p.advance();
                p.skipWhitespace();
            } else {
                rv.add(p.parseFloat());
            }
        }
        return rv;
    }

    private static void assertNumbers(float[] expected, List<Float> actual) {
        assertEquals(expected.length, actual.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], actual.get(i), 1e-4f);
        }
    }

    @Test
    public void numberParserReadsPathNumbers() {
        // SvgSampleData.pathData: a sign also separates numbers
        assertNumbers(new float[]{778.9f, 381.1f, 0.2f, -0.3f, -0.5f, -0.1f, 778.9f, 381.1f},
                numbers("M778.9,381.1l0.2-0.3l-0.5-0.1L778.9,381.1z"));
        // Exponents in both cases and with an explicit sign, and a comma with spaces around it,
        // give 150, -0.2, 30 and 7.
        assertNumbers(new float[]{150f, -0.2f, 30f, 7f}, numbers("M1.5e2,-2E-1 3e+1 , 7"));
    }

    @Test
    public void namedColorsLookup() {
        assertEquals(0xff808080, NamedColors.parseColor("Gray").getArgb());
        // Both spellings map to the same colour, and case is ignored.
        assertEquals(0xff808080, NamedColors.parseColor("grey").getArgb());
        assertEquals(0xff000000, NamedColors.parseColor("BLACK").getArgb());
        assertNull(NamedColors.parseColor("nocolor"));
        // An unknown name and a null name both give null rather than throwing.
        assertNull(NamedColors.parseColor(null));
    }

    @Test
    public void applyStyleReadsPropertySource() {
        final Map<String, String> values = new HashMap<String, String>();
        values.put("text", "Hello");
        values.put("textColor", "red");
        PropertySource source = new PropertySource() {
            @Override
            public float getFloat(String name, float defaultValue) {
                return values.containsKey(name) ? Float.parseFloat(values.get(name)) : defaultValue;
            }

            @Override
            public String getString(String name) {
                return values.get(name);
            }
        };
        StyleProperties style = new StyleProperties("x");
        // A field set before applyStyle survives when the source has no value for it, as does the
        // prefix given to the constructor.
        style.fontFamily = "serif";
        style.applyStyle(source);
        assertEquals("Hello", style.text);
        assertEquals("red", style.textColor);
        assertEquals("serif", style.fontFamily);
        assertEquals("x", style.prefix);
    }
}
