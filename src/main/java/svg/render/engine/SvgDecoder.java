/*
 * Rasterizes simple SVG text. A builder collects the text and size options. decode parses the
 * document, works out a matrix from viewBox units to pixels and a bitmap size, then walks every
 * descendant element in document order. Each polygon, path or circle becomes a shape in viewBox
 * units and is painted through paint with the colors that readStyle and readColor give it. Its
 * bounds join a running union, which the same matrix finally maps into pixels; readNumber and
 * readNumbers read every numeric attribute.
 */
package svg.render.engine;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import androidx.core.graphics.PathParser;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import css.value.NamedColors;
import css.value.NumberParser;
import svg.model.OvalElement;
import svg.model.PaintCanvas;
import svg.model.PaintableElement;
import svg.model.PathElement;
import svg.model.StrokeStyle;
import svg.model.SvgColor;

/**
 * Renders SVG text to a Bitmap through PaintCanvas. It draws the polygon, path and circle elements
 * with the fill, stroke and stroke-width of their style attribute; other elements are skipped.
 */
public class SvgDecoder {
  private static final String TAG = "SvgDecoder";

  public static SvgDecoderBuilder builder() {
    return new SvgDecoderBuilder();
  }

  /**
   * A rendered bitmap and the bounds of the shapes drawn on it, in bitmap pixels.
   */
  public static class Result {
    private Bitmap bitmap;
    private RectF bounds;

    Result(Bitmap bitmap, RectF bounds) {
      this.bitmap = bitmap;
      this.bounds = bounds;
    }

    public Bitmap getBitmap() {
      return bitmap;
    }

    public RectF getBounds() {
      return bounds;
    }
  }

  public static class SvgDecoderBuilder {
    private String svg;
    /**
     * 0 means unset; decode uses width and height only when both are above 0.
     */
    private int width;
    private int height;
    private boolean fitContent;
    private int canvasWidth;
    private int canvasHeight;
    /**
     * Ignored when setSize has set both sides.
     */
    private float scale = 1;

    public void setSvg(String svg) {
      this.svg = svg;
    }

    /**
     * The viewBox is stretched onto a bitmap of exactly width by height pixels.
     */
    public void setSize(int width, int height) {
      this.width = width;
      this.height = height;
    }

    /**
     * Ignores the root's width and height, so one viewBox unit is one pixel before setScale and
     * every shape keeps its viewBox position.
     */
    public void fitContent() {
      fitContent = true;
    }

    /**
     * Bitmap size in document units. The drawing is not moved or stretched; what lies beyond the
     * right or bottom edge is cut off.
     */
    public void setCanvasSize(int width, int height) {
      canvasWidth = width;
      canvasHeight = height;
    }

    /**
     * Pixels per document unit. 0 or less keeps one pixel per unit.
     */
    public void setScale(float scale) {
      this.scale = scale;
    }

    public Bitmap render() throws IOException {
      return decode().getBitmap();
    }

    /**
     * Malformed SVG text, a root without viewBox or width and height, or bad points or path data
     * throw IOException.
     */
    public Result decode() throws IOException {
      Element root;
      try {
        root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new InputSource(new StringReader(svg))).getDocumentElement();
      } catch (ParserConfigurationException | SAXException e) {
        throw new IOException("Cannot parse SVG", e);
      }

      // getAttribute gives an empty string for a missing attribute, which readNumber turns into 0.
      float docWidth = readNumber(root.getAttribute("width"));
      float docHeight = readNumber(root.getAttribute("height"));
      float[] viewBox = readNumbers(root.getAttribute("viewBox"));
      // A missing viewBox, or one without exactly four numbers, becomes 0 0 width height.
      if (viewBox.length != 4) {
        viewBox = new float[] {0, 0, docWidth, docHeight};
      }
      // With fitContent, or when either side is missing or not positive, both sides take the
      // viewBox size, so a root with a viewBox alone still renders.
      if (fitContent || docWidth <= 0 || docHeight <= 0) {
        docWidth = viewBox[2];
        docHeight = viewBox[3];
      }
      // A viewBox side of 0 or less ends decoding, which covers a root with neither viewBox nor
      // size.
      if (viewBox[2] <= 0 || viewBox[3] <= 0) {
        throw new IOException("SVG has no viewBox or size");
      }

      Matrix matrix = new Matrix();
      matrix.setTranslate(-viewBox[0], -viewBox[1]);
      int bitmapWidth = width;
      int bitmapHeight = height;
      if (width > 0 && height > 0) {
        // viewBox 0 0 400 400 with setSize(200, 100) scales x by 0.5 and y by 0.25, giving a 200
        // by 100 bitmap.
        matrix.postScale(width / viewBox[2], height / viewBox[3]);
      } else {
        float pixelsPerUnit = scale > 0 ? scale : 1;
        // width="800" with viewBox 0 0 400 400 at scale 1 gives 2 pixels per viewBox unit and an
        // 800 pixel wide bitmap; setCanvasSize(500, 500) at scale 2 makes the bitmap 1000 pixels
        // wide.
        matrix.postScale(docWidth / viewBox[2] * pixelsPerUnit, docHeight / viewBox[3] * pixelsPerUnit);
        bitmapWidth = (int) Math.ceil((canvasWidth > 0 ? canvasWidth : docWidth) * pixelsPerUnit);
        bitmapHeight = (int) Math.ceil((canvasHeight > 0 ? canvasHeight : docHeight) * pixelsPerUnit);
      }

      // Each side is at least 1 pixel: setSize values are above 0, and otherwise the sizes above
      // are positive before ceil.
      Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
      PaintCanvas canvas = new PaintCanvas(bitmap);
      canvas.pushClip(matrix, null);
      RectF bounds = new RectF();
      // Lists every descendant of the root in document order, so shapes nested in groups are drawn
      // too, with only their own style attribute and no group transform.
      NodeList elements = root.getElementsByTagName("*");
      for (int i = 0; i < elements.getLength(); i++) {
        Element element = (Element) elements.item(i);
        PaintableElement shape;
        RectF shapeBounds = new RectF();
        switch (element.getTagName()) {
          case "polygon":
            float[] points = readNumbers(element.getAttribute("points"));
            PathElement polygon = new PathElement();
            // Numbers are taken in pairs and an odd last one is dropped; "10,10 25,10 10,25" gives
            // moveTo(10,10), two lineTo calls and a close.
            for (int k = 0; k + 1 < points.length; k += 2) {
              if (k == 0) {
                polygon.moveTo(points[k], points[k + 1]);
              } else {
                polygon.lineTo(points[k], points[k + 1]);
              }
            }
            polygon.close();
            polygon.computeBounds(shapeBounds, true);
            shape = polygon;
            break;
          case "path":
            PathElement path = new PathElement();
            try {
              path.addPath(PathParser.createPathFromPathData(element.getAttribute("d")));
            } catch (RuntimeException e) {
              throw new IOException("Bad path data", e);
            }
            path.computeBounds(shapeBounds, true);
            shape = path;
            break;
          case "circle":
            float r = readNumber(element.getAttribute("r"));
            // cx=50, cy=40, r=10 give an oval at 40,30 that is 20 by 20; a missing r gives a
            // zero-size oval at the centre.
            OvalElement circle = new OvalElement(readNumber(element.getAttribute("cx")) - r,
                readNumber(element.getAttribute("cy")) - r, 2 * r, 2 * r);
            shapeBounds.set(circle.bounds);
            shape = circle;
            break;
          default:
            // Other elements are neither painted nor counted in the bounds.
            continue;
        }
        paint(canvas, shape, readStyle(element.getAttribute("style")));
        // RectF.union ignores an empty rectangle and adopts the first non-empty one, so zero-size
        // shapes do not widen the bounds.
        bounds.union(shapeBounds);
      }
      canvas.restore();
      // The union is in viewBox units, so the same matrix takes it to bitmap pixels.
      matrix.mapRect(bounds);
      return new Result(bitmap, bounds);
    }
  }

  /**
   * Fill first, then stroke. A missing fill is black, a missing stroke draws none, and a missing
   * stroke-width is 1.
   */
  private static void paint(PaintCanvas canvas, PaintableElement shape, Map<String, String> style) {
    // Only a missing fill key gives black; "fill:none" or an unknown color gives null and no fill.
    SvgColor fill = style.containsKey("fill") ? readColor(style.get("fill")) : new SvgColor(0, 0, 0);
    if (fill != null) {
      canvas.setFillColor(fill.getArgb());
      canvas.drawFill(shape);
    }
    SvgColor stroke = readColor(style.get("stroke"));
    if (stroke != null) {
      float strokeWidth = style.containsKey("stroke-width") ? readNumber(style.get("stroke-width")) : 1;
      // Butt caps and miter joins are the SVG defaults for stroke-linecap and stroke-linejoin.
      canvas.setStroke(new StrokeStyle(strokeWidth, Paint.Cap.BUTT, Paint.Join.MITER));
      canvas.setStrokeColor(stroke.getArgb());
      canvas.drawStroke(shape);
    }
  }

  /**
   * "fill:#FFFFFF; stroke:gray;stroke-width:1;" gives fill, stroke and stroke-width. A property
   * given twice keeps its last value.
   */
  private static Map<String, String> readStyle(String style) {
    Map<String, String> properties = new HashMap<>();
    for (String declaration : style.split(";")) {
      int colon = declaration.indexOf(':');
      // colon > 0 skips pieces with no colon or an empty name, including the empty piece after a
      // trailing ';'; a value is split at its first colon only.
      if (colon > 0) {
        properties.put(declaration.substring(0, colon).trim(), declaration.substring(colon + 1).trim());
      }
    }
    return properties;
  }

  /**
   * #RRGGBB, #RGB or a color name. Null, "none" and unknown values give null, so nothing is
   * painted.
   */
  private static SvgColor readColor(String value) {
    if (value == null || value.equals("none")) {
      return null;
    }
    if (value.startsWith("#")) {
      String hex = value.substring(1);
      if (hex.length() == 3) {
        // Each digit is doubled, so "#F00" becomes "FF0000".
        hex = "" + hex.charAt(0) + hex.charAt(0) + hex.charAt(1) + hex.charAt(1) + hex.charAt(2) + hex.charAt(2);
      }
      if (hex.length() == 6) {
        try {
          // The alpha byte is forced to FF, so "#FF0000" gives 0xFFFF0000; non-hex digits fall
          // through to the warning.
          return new SvgColor(0xff000000 | Integer.parseInt(hex, 16));
        } catch (NumberFormatException e) {
          // logged below
        }
      }
    } else {
      SvgColor color = NamedColors.parseColor(value);
      if (color != null) {
        return color;
      }
    }
    Log.w(TAG, "Unknown color: " + value);
    return null;
  }

  /**
   * Reads a leading number, so "800px" gives 800. An empty value gives 0.
   */
  private static float readNumber(String value) {
    if (value.trim().isEmpty()) {
      return 0;
    }
    return new NumberParser(value, 0).parseFloat();
  }

  /**
   * Numbers separated by spaces and/or commas, as in points and viewBox.
   */
  private static float[] readNumbers(String value) throws IOException {
    List<Float> numbers = new ArrayList<>();
    if (!value.trim().isEmpty()) {
      NumberParser parser = new NumberParser(value, 0);
      while (parser.position < value.length()) {
        int start = parser.position;
        numbers.add(parser.parseFloat());
        // A parse that did not move the position would loop forever, so it is reported as a bad
        // list instead; "0 0 400 400" gives four numbers.
        if (parser.position == start) {
          throw new IOException("Not a number list: " + value);
        }
      }
    }
    float[] result = new float[numbers.size()];
    for (int i = 0; i < result.length; i++) {
      result[i] = numbers.get(i);
    }
    return result;
  }
}
