/*
 * Checks that SvgShapeParser turns SVG markup into VectorElement shapes, using a small inline
 * image and a larger sample image. parseShapes returns polygons first, then paths, then circles.
 * Each shape has an id, pixel bounds, a fill colour and a drawXML fragment. The test reads each
 * drawXML back through XmlDocumentHelper.parseXml, so the fragment must be well formed. The
 * highlight and fill calls work on a styled copy from applyStyleToSvg, and their output is checked
 * by parsing it and collecting polygon ids whose style holds a given text.
 */
package com.syvilor.svgsource.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.syvilor.svgsource.SvgSampleData;
import com.syvilor.svgsource.VectorElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SvgShapeParserTest {

    // a path and a polygon from TutorialZoomFragment's picture (no ids), plus a circle
    private static final String TUTORIAL_SVG = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
            + "<svg version=\"1.1\" id=\"Layer_1\" xmlns=\"http://www.w3.org/2000/svg\" x=\"0px\" y=\"0px\"\n"
            + "\t viewBox=\"0 0 800 800\" style=\"enable-background:new 0 0 800 800;\" xml:space=\"preserve\">\n"
            + "<circle style=\"fill:red;\" cx=\"50.5\" cy=\"60\" r=\"10.2\"/>\n"
            + "<path style=\"fill:#221E1C;\" d=\"M287.7,656.5L259.3,674c0,0,14.4,24.4,39.4,32.4"
            + "C287.7,680.8,287.7,656.5,287.7,656.5z\"/>\n"
            + "<polygon style=\"fill:#9BBAD8;\" points=\"370.1,197 404.3,107.6 479.6,124.1 \"/>\n"
            + "</svg>\n";

    private final SvgShapeParser parser = new SvgShapeParser();

    /** Ids of the polygons whose style contains the given text, read back through parseXml. */
    private static List<String> polygonIds(String xml, String styleText) {
        // getElementsByTagName walks the document in order, so the returned ids follow the order
        // in which the polygons appear in the markup.
        NodeList polygons = new XmlDocumentHelper().parseXml(xml).getElementsByTagName("polygon");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < polygons.getLength(); i++) {
            Element polygon = (Element) polygons.item(i);
            if (polygon.getAttribute("style").contains(styleText)) {
                ids.add(polygon.getAttribute("id"));
            }
        }
        return ids;
    }

    private static void assertBounds(VectorElement e, int minX, int maxX, int minY, int maxY,
                                     int width, int height, int centerX, int centerY) {
        // Comparing two eight-value lists in one assertEquals prints every bound on failure, not
        // only the first one that differs.
        assertEquals(Arrays.asList(minX, maxX, minY, maxY, width, height, centerX, centerY),
                Arrays.asList(e.getMinXPoint(), e.getMaxXPoint(), e.getMinYPoint(), e.getMaxYPoint(),
                        e.getWidth(), e.getHeight(), e.getCenterX(), e.getCenterY()));
    }

    @Test
    public void parseShapesGivesPolygonsThenPathsThenCircles() {
        // With the second argument true, each drawXML is styled white, but getFillColor still
        // reports the source fill, as the asserts below show.
        List<VectorElement> shapes = parser.parseShapes(TUTORIAL_SVG, true, "bee", 800, 800);

        assertEquals(3, shapes.size());
        VectorElement polygon = shapes.get(0);
        VectorElement path = shapes.get(1);
        VectorElement circle = shapes.get(2);
        assertEquals(Arrays.asList("beepolygon0", "beepath0", "beecircle0"),
                Arrays.asList(polygon.getId(), path.getId(), circle.getId()));
        // Polygon x values 370.1, 404.3 and 479.6 truncate to 370 and 479, so the width is 109 and
        // the centre is 370 + 109/2 = 424. The y values run from 107.6 to 197, giving height 90
        // and centre 107 + 45 = 152.
        assertBounds(polygon, 370, 479, 107, 197, 109, 90, 424, 152);
        assertBounds(path, 259, 298, 656, 706, 39, 50, 278, 681);
        // The circle spans 50.5 ± 10.2, which is 40.3 to 60.7, truncated to 40 and 60. It also
        // spans 60 ± 10.2, which is 49.8 to 70.2, so 49 and 70, and the vertical centre is 49 +
        // 21/2 = 59.
        assertBounds(circle, 40, 60, 49, 70, 20, 21, 50, 59);
        // The fill is read from "fill:#9BBAD8;" without the trailing semicolon.
        assertEquals("#9BBAD8", polygon.getFillColor());
        assertEquals("red", circle.getFillColor());

        for (VectorElement shape : shapes) {
            // wrapped in the source's svg tag with no XML declaration, and it parses again;
            // a locked image turns white in drawXML only
            assertTrue(shape.getDrawXML().startsWith("<svg "));
            Element element = (Element) new XmlDocumentHelper().parseXml(shape.getDrawXML())
                    .getElementsByTagName(shape.getTagType()).item(0);
            assertEquals("fill:#FFFFFF; stroke:gray;stroke-width:1;", element.getAttribute("style"));
        }

        // elements without ids are matched by their points
        String filled = parser.fillElementById(parser.applyStyleToSvg(TUTORIAL_SVG, true, 800, 800), polygon);
        Element filledPolygon = (Element) new XmlDocumentHelper().parseXml(filled)
                .getElementsByTagName("polygon").item(0);
        assertEquals("fill:#9BBAD8", filledPolygon.getAttribute("style"));
    }

    @Test
    public void sampleShapesCarryIdsBoundsAndFillsAndTheViewBox() {
        // Here the flag is false, so drawXML keeps each piece's real fill colour instead of white.
        List<VectorElement> shapes = parser.parseShapes(SvgSampleData.svgShutterstock288028172, false,
                "lion", 904, 990);

        // 77 polygons, then the 4 paths
        assertEquals(81, shapes.size());
        assertEquals("polygon4888", shapes.get(0).getId());
        assertEquals("polygon", shapes.get(76).getTagType());
        VectorElement path = shapes.get(77);
        assertEquals(Arrays.asList("path", "path4958", "#A30730"),
                Arrays.asList(path.getTagType(), path.getId(), path.getFillColor()));
        assertBounds(path, 274, 378, 310, 392, 104, 82, 326, 351);
        VectorElement piece = shapes.get(8);
        assertEquals("polygon4904", piece.getId());
        // maxX 904 reaches the 904 wide image, so the width is cut to end one pixel inside
        assertBounds(piece, 659, 904, 390, 572, 244, 182, 781, 481);
        assertEquals("#F41E08", piece.getFillColor());
        assertTrue(piece.getDrawXML().contains("style=\"fill:#F41E08; stroke:gray;stroke-width:1;\""));

        // The four viewBox numbers come back as integers in their written order.
        assertEquals(Arrays.asList(0, 0, 904, 990), parser.getViewBox(SvgSampleData.svgShutterstock288028172));
    }

    @Test
    public void highlightsSwapStrokesAndFillReplacesTheStyle() {
        String carcass = parser.applyStyleToSvg(SvgSampleData.svgShutterstock288028172, true, 904, 990);
        List<VectorElement> shapes = parser.parseShapes(SvgSampleData.svgShutterstock288028172, false,
                "lion", 904, 990);
        VectorElement piece = shapes.get(10);
        String black = "stroke:black;stroke-width:5";

        // Only the matched polygon gets the thick black stroke. The other 76 polygons keep the
        // thin gray stroke that applyStyleToSvg gave them.
        String highlighted = parser.toggleHighlight(carcass, piece, true);
        assertEquals(Arrays.asList("polygon4908"), polygonIds(highlighted, black));
        assertEquals(76, polygonIds(highlighted, "stroke:gray;stroke-width:1").size());
        // Toggling with false on the highlighted markup has to remove every black stroke it added.
        assertEquals(0, polygonIds(parser.toggleHighlight(highlighted, piece, false), black).size());

        // the matched piece and the six after it, none before
        List<String> near = new ArrayList<>();
        for (int i = 10; i < 17; i++) {
            near.add(shapes.get(i).getId());
        }
        // The neighbours are taken in parseShapes order, so the piece at index 10 brings in
        // indices 11 to 16.
        String nearHighlighted = parser.toggleNearbyHighlight(carcass, piece, true);
        assertEquals(near, polygonIds(nearHighlighted, black));
        assertEquals(0, polygonIds(parser.toggleNearbyHighlight(nearHighlighted, piece, false), black).size());

        // Only the one matching polygon takes the orange fill; no other polygon in the carcass
        // changes.
        assertEquals(Arrays.asList("polygon4908"), polygonIds(parser.fillElementById(carcass, piece), "fill:#FF6D00"));
    }

    @Test
    public void fillIsTheFirstStyleValueAndADoctypeIsNotTheOpenTag() {
        String svg = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<!DOCTYPE svg [<!ENTITY ns_svg \"http://www.w3.org/2000/svg\">]>\n"
                + "<svg xmlns=\"http://www.w3.org/2000/svg\" viewBox=\"0 0 800 800\">\n"
                + "<polygon style=\"fill:#9BBAD8\" points=\"370.1,197 404.3,107.6 479.6,124.1\"/>\n"
                + "<polygon style=\"fill:#221E1C;stroke:#000000;\" points=\"10,10 50,10 50,50\"/>\n"
                + "</svg>\n";
        // The first polygon's style has no trailing semicolon and the second has a stroke after
        // the fill, so both style shapes are tested.
        List<VectorElement> shapes = parser.parseShapes(svg, false, "t", 800, 800);

        assertEquals(Arrays.asList("#9BBAD8", "#221E1C"),
                Arrays.asList(shapes.get(0).getFillColor(), shapes.get(1).getFillColor()));
        // After "<svg " the wrapper copies the attributes of the real svg tag, not the DOCTYPE
        // line, so the double space before xmlns is expected.
        assertTrue(shapes.get(0).getDrawXML().startsWith("<svg  xmlns="));
        Element polygon = (Element) new XmlDocumentHelper().parseXml(shapes.get(0).getDrawXML())
                .getElementsByTagName("polygon").item(0);
        // The style is rebuilt from the fill alone plus the gray stroke, with "; " added between
        // them even though the source had no semicolon.
        assertEquals("fill:#9BBAD8; stroke:gray;stroke-width:1;", polygon.getAttribute("style"));
    }

    @Test
    public void circleWithoutRadiusThrowsNumberFormatException() {
        try {
            // Without r, reading the radius fails with NumberFormatException. parseShapes lets
            // that exception through instead of skipping the circle.
            parser.parseShapes(TUTORIAL_SVG.replace(" r=\"10.2\"", ""), false, "bee", 800, 800);
            fail();
        } catch (NumberFormatException expected) {
        }
    }
}
