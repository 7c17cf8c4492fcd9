/*
 * Turns SVG markup into VectorElement records for its polygon, path and circle elements, and later
 * rewrites element styles to fill or highlight single shapes. parseShapes parses the document and
 * stores the rebuilt opening svg tag. It then runs collectElements once per tag type, which
 * computes integer bounds, size and center for each shape and rewrites its style to the fill plus
 * a gray stroke of width 1. Each record keeps the shape wrapped in its own svg tags as drawXML.
 * The toggle and fill methods re-parse both the full markup and a record's drawXML to find the
 * matching element by id or points. They then swap the exact stroke text that collectElements
 * wrote and serialize the whole document again.
 */
package com.syvilor.svgsource.parser;

import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;
import androidx.core.graphics.PathParser;

import com.syvilor.svgsource.VectorElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SvgShapeParser {

    String logTag = "CustomXMLParser";

    /**
     * Set only by parseShapes, to extractSvgTag's rebuilt tag and the literal closing tag; both
     * stay null until then, and the getters return them as they are.
     */
    String svgOpenTag;
    String svgCloseTag;

    /**
     * Tag names that applyStyleToSvg restyles; the constructor fills in the same three tags that
     * parseShapes collects.
     */
    List<String> shapeTags;

    public SvgShapeParser() {
        shapeTags = new ArrayList<>();

        shapeTags.add("polygon");
        shapeTags.add("path");
        shapeTags.add("circle");
    }

    /**
     * Walks every element of each listed tag across the whole document. The text after the first
     * colon of each style is read but never changes the document, so only the highlight flag
     * affects the result.
     */
    public void applyStyleToTags(List<String> styleTags, Document xmlDocument, boolean highlight) {
        for (int i = 0; i < styleTags.size(); i++) {
            NodeList nList = xmlDocument.getElementsByTagName(styleTags.get(i));

            for (int temp = 0; temp < nList.getLength(); temp++) {
                Node nNode = nList.item(temp);
                if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element eElement = (Element) nNode;
                    String style = eElement.getAttribute("style");
                    int splitIndex = style.indexOf(":");

                    String styleOption = style.substring(splitIndex + 1);
                    if(styleOption != null && !styleOption.isEmpty()) {
                        styleOption = styleOption.substring(0, (styleOption.length() - 1));
                    }

                    // The whole style is replaced, dropping the original fill, so every matched
                    // shape turns white with the gray 1-wide stroke that the toggle methods later
                    // search for.
                    if (highlight) {
                        style = "fill:" + "#" + "FFFFFF;" + " stroke:gray;stroke-width:1;";
                        eElement.setAttribute("style", style);
                    }
                }
            }
        }

    }

    /**
     * Integer division truncates the half-size, so minX 10 and maxX 25 give width 15, half 7 and
     * centerX 17.
     */
    public void centerShape(int minX, int maxX, int minY, int maxY, VectorElement vectorElement) {

        int width = maxX - minX;
        int height = maxY - minY;
        int centerX = minX + width / 2;
        int centerY = minY + height / 2;

        vectorElement.setCenterX(centerX);
        vectorElement.setCenterY(centerY);
    }

    /**
     * width + minX equals maxX, so a shape reaching or passing the image edge is shrunk until min
     * plus size is one less than the image size. For example, minX 50, maxX 120 and imageWidth 100
     * give an overhead of 20 and a width of 49, ending at 99. Only width and height are written;
     * the stored min and max points are left unchanged.
     */
    public void clampSize(int minX, int maxX, int minY, int maxY, VectorElement vectorElement,
                           int imageWidth, int imageHeight) {

        int width = maxX - minX;
        int height = maxY - minY;

        if ((width + minX) >= imageWidth) {
            Log.d(logTag, "width is more then image width: " + width + " minX: " + minX);
            int widthOverhead = (width + minX) - imageWidth;
            width = width - widthOverhead - 1;
            Log.d(logTag, "width after modification: " + width);
        }

        if ((height + minY) >= imageHeight) {
            Log.d(logTag, "height is more then image height: " + height + " minY: " + minY);
            int heightOverhead = (height + minY) - imageHeight;
            height = height - heightOverhead - 1;
            Log.d(logTag, "height after modification: " + height);
        }

        vectorElement.setWidth(width);
        vectorElement.setHeight(height);
    }

    /**
     * Collections.max and min throw NoSuchElementException on an empty list. The values are
     * truncated toward zero, so a minimum of 0.7 becomes 0 and is then stored as 1, while maxima
     * are stored as they are.
     */
    public void computeBounds(List<Double> x, List<Double> y, VectorElement vectorElement) {
        Double maxX = Collections.max(x);
        Double minX = Collections.min(x);
        Double maxY = Collections.max(y);
        Double minY = Collections.min(y);

        vectorElement.setMaxXPoint(maxX.intValue());
        if (minX.intValue() <= 0) {
            vectorElement.setMinXPoint(1);
        } else {
            vectorElement.setMinXPoint(minX.intValue());
        }

        vectorElement.setMaxYPoint(maxY.intValue());
        if (minY.intValue() <= 0) {
            vectorElement.setMinYPoint(1);
        } else {
            vectorElement.setMinYPoint(minY.intValue());
        }
    }

    /**
     * The full markup is edited and returned; the record only supplies the id and points to match.
     * A match gets its stroke text swapped in place. Elements that do not match and styles without
     * the searched text come out unchanged.
     */
    public String toggleHighlight(String xml, VectorElement vector, boolean highlight) {

        XmlDocumentHelper helper = new XmlDocumentHelper();

        Document xmlDocument = helper.parseXml(xml);
        xmlDocument.getDocumentElement().normalize();

        NodeList mainNList = xmlDocument.getElementsByTagName(vector.getTagType());

        Document xmlDocumentChild = helper.parseXml(vector.getDrawXML());

        xmlDocumentChild.getDocumentElement().normalize();

        NodeList placeholderNList = xmlDocumentChild.getElementsByTagName(vector.getTagType());

        // Only the first element of the record's tag type in drawXML is used; if there is none,
        // item(0) is null and getAttribute throws NullPointerException.
        Element placeholdChildNode = (Element) placeholderNList.item(0);
        String fillId = placeholdChildNode.getAttribute("id");
        String pointsAttr = placeholdChildNode.getAttribute("points");


        for (int i = 0; i < mainNList.getLength(); i++) {

            Node nNode = mainNList.item(i);

            if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                Element eElement = (Element) nNode;
                String style = eElement.getAttribute("style");
                String elId = eElement.getAttribute("id");

                String position = eElement.getAttribute("points");
                // An element whose id differs from the record's id is still toggled when its
                // points equal the drawXML's points. This lets shapes that were given generated
                // ids, which are never written into the markup, be found again.
                if(elId.equals(vector.getId())) {
                    if (highlight) {
                        // String.replace works on literal text, so highlighting more than once is
                        // harmless: after the first call the gray text is gone and nothing more
                        // changes.
                        style = style.replace("stroke:gray;stroke-width:1", "stroke:black;stroke-width:5");


                        eElement.setAttribute("style", style);
                    } else {
                        style = style.replace("stroke:black;stroke-width:5", "stroke:gray;stroke-width:1");
                        eElement.setAttribute("style", style);
                    }
                } else {
                    if(position != null && !position.isEmpty()) {
                        Log.e(logTag, "Points Attribute : " + position);
                        if (position.equals(pointsAttr)) {
                            if (highlight) {
                                style = style.replace("stroke:gray;stroke-width:1", "stroke:black;stroke-width:5");


                                eElement.setAttribute("style", style);
                            } else {
                                style = style.replace("stroke:black;stroke-width:5", "stroke:gray;stroke-width:1");
                                eElement.setAttribute("style", style);
                            }
                        }
                    }
                }


            }
        }


        String xmlStr = helper.documentToString(xmlDocument);

        return xmlStr;
    }

    /**
     * Matches elements by the id written in drawXML, not by the record's id, so a record with a
     * generated id only fills polygons whose points match. Every other element keeps its style.
     */
    public String fillElementById(String xml, VectorElement vector) {

        XmlDocumentHelper helper = new XmlDocumentHelper();

        Document xmlDocument = helper.parseXml(xml);
        xmlDocument.getDocumentElement().normalize();

        NodeList mainNList = xmlDocument.getElementsByTagName(vector.getTagType());

        Document xmlDocumentChild = helper.parseXml(vector.getDrawXML());

        xmlDocumentChild.getDocumentElement().normalize();

        NodeList placeholderNList = xmlDocumentChild.getElementsByTagName(vector.getTagType());

        Element placeholdChildNode = (Element) placeholderNList.item(0);
        String vectorId = placeholdChildNode.getAttribute("id");
        String pointsAttr = placeholdChildNode.getAttribute("points");


        for (int i = 0; i < mainNList.getLength(); i++) {

            Node nNode = mainNList.item(i);

            if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                Element eElement = (Element) nNode;
                String style = eElement.getAttribute("style");

                int splitIndex = style.indexOf(":");

                String styleOption = style.substring(splitIndex + 1);
                if(styleOption != null && !styleOption.isEmpty()) {
                    styleOption = styleOption.substring(0, (styleOption.length() - 1));
                }

                String elId = eElement.getAttribute("id");

                if(elId != null && !elId.isEmpty()) {
                    if (elId.equals(vectorId)) {
                        String fillColor = vector.getFillColor();
                        if (fillColor == null) {
                            fillColor = "#000000";
                        }

                        // The new style holds only the fill, for example "fill:#FF0000", so no
                        // stroke text is left for the toggle methods to swap on this element
                        // later.
                        style = "fill:" + fillColor;

                        eElement.setAttribute("style", style);
                    }
                } else if(vector.getTagType().equals("polygon")) {
                    // Elements without an id are matched by their points
                    String position = eElement.getAttribute("points");
                    if(position.equals(pointsAttr)) {
                        String fillColor = vector.getFillColor();

                        Log.e(logTag, "id from vector: " + elId);
                        Log.e(logTag, "id from element: " + vectorId);
                        Log.e(logTag, "color from element: " + fillColor);
                        if (fillColor == null) {
                            fillColor = "#000000";
                        }

                        style = "fill:" + fillColor;

                        eElement.setAttribute("style", style);
                    }
                }

            }
        }

        String xmlStr = helper.documentToString(xmlDocument);

        return xmlStr;
    }

    /**
     * Toggles the matched element and the next six elements in document order. startIndex is set
     * during the same pass, and until a match is seen it lies far before the first index, so no
     * element is toggled. When several elements match, the last match moves the window.
     */
    public String toggleNearbyHighlight(String xml, VectorElement vector, boolean highlight) {

        // A match at index 3 toggles indexes 3 through 9 of this tag's elements in document order,
        // or fewer if the list ends sooner.
        Log.d(logTag, "getCarcasWithBordersOfNearElements() tag type: " + vector.getTagType());

        XmlDocumentHelper helper = new XmlDocumentHelper();
        Document xmlDocument = helper.parseXml(xml);
        xmlDocument.getDocumentElement().normalize();

        Document xmlDocumentChild = helper.parseXml(vector.getDrawXML());
        xmlDocumentChild.getDocumentElement().normalize();

        NodeList placeholderNList = xmlDocumentChild.getElementsByTagName(vector.getTagType());

        Element placeholdChildNode = (Element) placeholderNList.item(0);
        String vectorId = placeholdChildNode.getAttribute("id");
        String pointsAttr = placeholdChildNode.getAttribute("points");

        NodeList nList = xmlDocument.getElementsByTagName(vector.getTagType());
        List<Element> list = new ArrayList<>();

        Log.d(logTag, "nList.getLength() : " + nList.getLength());
        int startIndex = Integer.MIN_VALUE;

        for (int temp = 0; temp < nList.getLength(); temp++) {
            Node nNode = nList.item(temp);
            if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                Element eElement = (Element) nNode;
                list.add(eElement);
                String style = eElement.getAttribute("style");

                String elId = eElement.getAttribute("id");
                String position = eElement.getAttribute("points");

                // An element with a non-empty id is matched only by id, even if its points match.
                // This differs from toggleHighlight, which falls back to points for any element
                // whose id differs.
                if (elId != null && !elId.isEmpty()) {
                    if (elId.equals(vector.getId())) {
                        startIndex = temp;
                    }
                } else if (position != null && !position.isEmpty()) {
                    if (position.equals(pointsAttr)) {
                        startIndex = temp;
                    }
                }

                // The matched element and the six elements following it get toggled
                if (temp == startIndex || temp == startIndex+1 || temp == startIndex+2
                        || temp == startIndex+3 || temp == startIndex+4 || temp == startIndex+5
                        || temp == startIndex + 6) {
                    if (highlight) {
                        style = style.replace("stroke:gray;stroke-width:1",
                                "stroke:black;stroke-width:5");
                        eElement.setAttribute("style", style);
                    } else {
                        style = style.replace("stroke:black;stroke-width:5",
                                "stroke:gray;stroke-width:1");
                        eElement.setAttribute("style", style);
                    }
                }
            }
        }

        String xmlStr = helper.documentToString(xmlDocument);

        return xmlStr;
    }

    public String getSvgOpenTag() {
        return svgOpenTag;
    }

    public String getSvgCloseTag() {
        return svgCloseTag;
    }

    /**
     * Takes everything after the first "<svg" in the source up to the next '>'. For example, <svg
     * width="10"> yields "<svg  width="10" >". With no match, the result is "<svg  >".
     */
    public String extractSvgTag(String source) {
        // Because [^>] also matches line breaks, attributes spread over several lines are
        // captured. The first '>' ends the match, even one inside an attribute value.
        Pattern pattern = Pattern.compile("(?<=<svg)[^>]+");
        Matcher matcher = pattern.matcher(source);

        String res = "";

        if(matcher.find()) {
            res = matcher.group();
        }

        res = "<svg " + res + " >";
        return res;
    }

    /**
     * Parses the viewBox of every svg element in the markup and returns all of its numbers
     * truncated to int, in order. For example, "0 0 800 600.5" gives [0, 0, 800, 600].
     */
    public List<Integer> getViewBox(String xmlString) {


        XmlDocumentHelper helper = new XmlDocumentHelper();

        Document xmlDocument = helper.parseXml(xmlString);
        helper.prepare();
        xmlDocument.getDocumentElement().normalize();

        List<VectorElement> elementList = new ArrayList<>();


        NodeList nList = xmlDocument.getElementsByTagName("svg");

        List<Integer> viewBoxValues = new ArrayList<Integer>();
        for (int temp = 0; temp < nList.getLength(); temp++) {
            Node nNode = nList.item(temp);
            if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                Element eElement = (Element) nNode;
                String viewBox = eElement.getAttribute("viewBox");

                // The split is on single spaces, so a double space, a comma separator or a missing
                // viewBox (read as an empty string) yields a token that Double.parseDouble rejects
                // with NumberFormatException.
                String[] viewBoxArr = viewBox.split(" ");

                for (int k = 0; k < viewBoxArr.length; k++) {
                    Double d = Double.parseDouble(viewBoxArr[k]);
                    Log.d(logTag, "double is ok as i see: " + d);
                    viewBoxValues.add(d.intValue());
                }
            }
        }

        for(Integer i : viewBoxValues) {
            Log.d(logTag, "size:  " + i);
        }

        // Reading the last two values throws IndexOutOfBoundsException when fewer than two numbers
        // were parsed.
        int width = viewBoxValues.get(viewBoxValues.size() - 2);
        int height = viewBoxValues.get(viewBoxValues.size() - 1);

        return viewBoxValues;
    }

    /**
     * Re-serializes the whole document after applyStyleToTags; with highlight false the styles are
     * kept, and imageWidth and imageHeight do not affect the result.
     */
    public String applyStyleToSvg(String xmlString, boolean highlight, int imageWidth, int imageHeight) {
        List<VectorElement> elementList = new ArrayList<>();

        XmlDocumentHelper helper = new XmlDocumentHelper();

        Document xmlDocument = helper.parseXml(xmlString);
        helper.prepare();
        xmlDocument.getDocumentElement().normalize();

        applyStyleToTags(shapeTags, xmlDocument, highlight);



        String xmlStr = helper.documentToString(xmlDocument);

        return xmlStr;
    }

    public void setCircleBounds(VectorElement vectorElement, double cx, double cy, double r) {

        // The casts truncate toward zero. For example, cx 10, cy 50 and r 15 give minX -5, stored
        // as 1, and maxX 25, yet width stays 30 and centerX is -5 + 15 = 10. Circles are not
        // passed through clampSize.
        int minX = (int) (cx - r);
        int maxX = (int) (cx + r);
        int minY = (int) (cy - r);
        int maxY = (int) (cy + r);
        // Only the stored minimum is clamped; size and center use the raw bounds
        vectorElement.setMinXPoint(minX <= 0 ? 1 : minX);
        vectorElement.setMaxXPoint(maxX);
        vectorElement.setMinYPoint(minY > 0 ? minY : 1);
        vectorElement.setMaxYPoint(maxY);

        int width = maxX - minX;
        int height = maxY - minY;

        vectorElement.setWidth(width);
        vectorElement.setHeight(height);

        centerShape(minX, maxX, minY, maxY, vectorElement);
    }

    /**
     * Reads the path data back out of the record's drawXML instead of from the DOM, so drawXML
     * must already hold the element when this runs.
     */
    public void loadPathBounds(VectorElement vectorElement, int imageWidth, int imageHeight) {
        String response = "";

        Log.d(logTag, "loadPathElementSize() imageWidth: " + imageWidth + " imageHeight: " + imageHeight);


        // The lookbehind only matches when the d attribute begins directly with an uppercase M.
        // With lowercase m or leading whitespace nothing is found and the path data stays empty.
        Pattern pattern = Pattern.compile("(?<=d=\"M)[^\"]+");
        Matcher matcher = pattern.matcher(vectorElement.getDrawXML());

        if (matcher.find()) {
            response = "M" + matcher.group();
        } else {
            Log.e(logTag, "No data for path found " + vectorElement.getDrawXML());
        }

        Log.d(logTag, "response: " + response);

        // Literal "&#9;" sequences in the captured text are turned into spaces before the data is
        // parsed into an Android Path.
        Path path = PathParser.createPathFromPathData(response.replaceAll("&#9;", " "));
        RectF rectF = new RectF();

        path.computeBounds(rectF, true);

        Log.d(logTag, "size left: " + rectF.left + " size top: " + rectF.top + " size right: "
                + rectF.right + " size bottom: " + rectF.bottom);

        // As for polygons, a minimum of 0 or less is stored as 1, so a box from -20 to 30 is stored
        // as min 1 and max 30. The int casts truncate toward zero.
        vectorElement.setMaxXPoint(Math.abs((int)rectF.right));
        vectorElement.setMinXPoint(Math.max((int)rectF.left, 1));
        vectorElement.setMaxYPoint(Math.abs((int)rectF.bottom));
        vectorElement.setMinYPoint(Math.max((int)rectF.top, 1));

        // Both calls read the values stored just above, so those setters must run first. clampSize
        // never changes the max points, so centerShape uses the unclamped max; min 1 and max 30
        // give center 1 + 29/2 = 15.
        clampSize(vectorElement.getMinXPoint(), vectorElement.getMaxXPoint(),
                vectorElement.getMinYPoint(), vectorElement.getMaxYPoint(),
                vectorElement, imageWidth, imageHeight);

        Log.d(logTag, "size width: " + vectorElement.getWidth() + " height: " + vectorElement.getHeight());

        centerShape(vectorElement.getMinXPoint(), vectorElement.getMaxXPoint(),
                vectorElement.getMinYPoint(), vectorElement.getMaxYPoint(), vectorElement);

        Log.d(logTag, "centerX: " + vectorElement.getCenterX() + " centerY: " + vectorElement.getCenterY());
    }

    /**
     * Appends one record per element of tagType to elementList, in document order, and rewrites
     * each element's style in the parsed document. The document is not serialized here, so the new
     * styles reach callers only through each record's drawXML.
     */
    public void collectElements(Document xmlDocument, XmlDocumentHelper helper,
                                String tagType, List<VectorElement> elementList,
                                int imageWidth, int imageHeight, String openTag, String imageName,
                                boolean isLockedImage) {

        NodeList nList = xmlDocument.getElementsByTagName(tagType);

        Log.d(logTag, tagType + " node list size: " + nList.getLength());

        for (int temp = 0; temp < nList.getLength(); temp++) {
            VectorElement vectorElement = new VectorElement();
            vectorElement.setImageName(imageName);
            vectorElement.setTagType(tagType);

            Node node = nList.item(temp);
            // This first drawXML holds the element as parsed, and loadPathBounds reads its d
            // attribute from it before the style rewrite below.
            vectorElement.setDrawXML(openTag + helper.nodeToString(node) + "</svg>");

            if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element eElement = (Element) node;
                String style = eElement.getAttribute("style");

                String elementId = eElement.getAttribute("id");

                // An element without an id gets imageName + tagType + index, for example
                // "mappolygon3". This id is stored only on the record and never written into the
                // markup.
                if (elementId != null && !elementId.isEmpty()) {
                    vectorElement.setId(elementId);
                } else {
                    String id = imageName + tagType + temp;
                    vectorElement.setId(id);
                }

                NamedNodeMap map = eElement.getAttributes();

                if (tagType.equals("polygon")) {
                    String polygPoints = eElement.getAttribute("points");
                    parsePolygonBounds(vectorElement, polygPoints, imageWidth, imageHeight);
                } else if(tagType.equals("path")) {
                    loadPathBounds(vectorElement, imageWidth, imageHeight);
                } else if(tagType.equals("circle")) {
                    String cxAttr = eElement.getAttribute("cx");
                    String cyAttr = eElement.getAttribute("cy");
                    String rAttr = eElement.getAttribute("r");
                    setCircleBounds(vectorElement, Double.parseDouble(cxAttr),
                            Double.parseDouble(cyAttr), Double.parseDouble(rAttr));
                }

                // With no colon, indexOf gives -1 and the whole style is taken as the value; an
                // empty style gives an empty value, so no fill color is set.
                int splitIndex = style.indexOf(":");

                // Fill color is the first value, up to its ';' or the end of the style
                String styleOption = style.substring(splitIndex + 1);
                if(styleOption != null && !styleOption.isEmpty()) {
                    int valueEnd = styleOption.indexOf(";");
                    vectorElement.setFillColor(valueEnd < 0 ? styleOption : styleOption.substring(0, valueEnd));
                }



                // styleOption is ended with a ';' if it has none, so "fill:#AABBCC" becomes
                // "fill:#AABBCC; stroke:gray;stroke-width:1;". That contains the exact gray stroke
                // text the toggle methods search for.
                if (!styleOption.isEmpty() && !styleOption.endsWith(";")) {
                    styleOption += ";";
                }
                // Everything after the first colon is kept, so "fill:#AABBCC;stroke:none" becomes
                // "fill:#AABBCC;stroke:none; stroke:gray;stroke-width:1;". An empty style becomes
                // "fill: stroke:gray;stroke-width:1;".
                style = "fill:" + styleOption + " stroke:gray;stroke-width:1;";
                eElement.setAttribute("style", style);

                // A locked image turns every shape white, but the fill color already read from the
                // original style stays on the record.
                if (isLockedImage) {
                    style = "fill:" + "#FFFFFF;" + " stroke:gray;stroke-width:1;";
                    eElement.setAttribute("style", style);
                }
            }

            // Serialized again so that drawXML carries the rewritten style that the toggle and
            // fill methods compare against.
            vectorElement.setDrawXML(openTag + helper.nodeToString(node) + "</svg>");

            elementList.add(vectorElement);
        }
    }

    /**
     * Example: "10,20 30,5 -4,40" on a 100 by 100 image gives stored x from 1 to 30 and y from 5
     * to 40. The widths are then 29 and 35, and the center is (1 + 14, 5 + 17) = (15, 22).
     */
    public void parsePolygonBounds(VectorElement vectorElement, String polygPoints,
                                   int imageWidth, int imageHeight) {

        // Each whitespace-separated token must be "x,y". Leading whitespace yields an empty first
        // token, and a pair without a comma leaves coords[1] missing; both make the loop throw.
        String[] res = polygPoints.split("\\s+");

        List<Double> x = new ArrayList<>();
        List<Double> y = new ArrayList<>();
        for (int k = 0; k < res.length; k++) {
            String[] coords = res[k].split(",");
            x.add(Double.parseDouble(coords[0]));
            y.add(Double.parseDouble(coords[1]));
        }

        computeBounds(x, y, vectorElement);

        clampSize(vectorElement.getMinXPoint(), vectorElement.getMaxXPoint(),
                vectorElement.getMinYPoint(), vectorElement.getMaxYPoint(),
                vectorElement, imageWidth, imageHeight);

        centerShape(vectorElement.getMinXPoint(), vectorElement.getMaxXPoint(),
                vectorElement.getMinYPoint(), vectorElement.getMaxYPoint(), vectorElement);
    }

    /**
     * Returns every polygon record first, then the paths, then the circles, each group in document
     * order.
     */
    public List<VectorElement> parseShapes(String xmlString, boolean isLocked, String imageName,
                                           int imageWidth, int imageHeight) {
        List<VectorElement> elementList = new ArrayList<>();
        List<VectorElement> vectorElements = new ArrayList<>();

        XmlDocumentHelper helper = new XmlDocumentHelper();

        Document xmlDocument = helper.parseXml(xmlString);
        helper.prepare();
        xmlDocument.getDocumentElement().normalize();


        // The fields are set before collecting because collectElements wraps each shape in this
        // opening tag, and the getters return it afterwards.
        svgOpenTag = extractSvgTag(xmlString);
        svgCloseTag = "</svg>";

        List<Node> polygonNodes = new ArrayList<>();

        collectElements(xmlDocument, helper, "polygon", vectorElements, imageWidth, imageHeight,
                svgOpenTag, imageName, isLocked);

        collectElements(xmlDocument, helper, "path", vectorElements, imageWidth, imageHeight,
                svgOpenTag, imageName, isLocked);

        collectElements(xmlDocument, helper, "circle", vectorElements, imageWidth, imageHeight,
                svgOpenTag, imageName, isLocked);

        return vectorElements;
    }

}
