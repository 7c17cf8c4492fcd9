/*
 * Wraps an Android Canvas with separate stroke, fill and text paints set up for SVG drawing.
 * Callers set colors, stroke style and fonts, then pass a PaintableElement to drawStroke or
 * drawFill, which hands it the matching paint. A gradient set by setLinearGradient or
 * setRadialGradient waits in one shared field and is used up by the next drawStroke or drawFill
 * alone. pushClip and pushMatrix save canvas state, and each needs a matching restore.
 */
package svg.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.Xfermode;

import css.value.FontResolver;

public class PaintCanvas {
  private Canvas canvas;

  private Paint strokePaint;
  private Paint fillPaint;
  private Xfermode xfermode;

  private Paint textPaint;

  /**
   * Kept by setFontFamilies so that setFontWithSize and setFontFace can resolve against it. While
   * it is null, findTypeface returns the default typeface.
   */
  private String [] fontFamilies;

  private Shader shader;
  /**
   * Snapshots taken by applyShader and written back by resetPaint; these are not the live paint
   * colors.
   */
  private int strokeColor;
  private int fillColor;
  private SvgColor fallbackColor;

  public PaintCanvas(Canvas canvas) {
    this.canvas = canvas;
    strokePaint = new Paint();
    strokePaint.setAntiAlias(true);
    strokePaint.setStyle(Paint.Style.STROKE);

    fillPaint = new Paint();
    fillPaint.setAntiAlias(true);
    fillPaint.setStyle(Paint.Style.FILL);

    textPaint = new Paint();
    textPaint.setAntiAlias(true);
    textPaint.setStyle(Paint.Style.FILL_AND_STROKE);

    xfermode = null;
  }

  public PaintCanvas(Bitmap bitmap) {
    this(new Canvas(bitmap));
  }

  /**
   * Only the three CSS generic families map to system typefaces. Other names give null, so
   * findTypeface can ask the resolver instead.
   */
  private  Typeface typefaceForFamily(String family, int style) {
    if (family.equals("serif")) {
      return Typeface.create(Typeface.SERIF, style);
    }

    if (family.equals("sans-serif")) {
      return Typeface.create(Typeface.SANS_SERIF, style);
    }

    if (family.equals("monospace")) {
      return Typeface.create(Typeface.MONOSPACE, style);
    }

    return null;
  }

  /**
   * Puts back the color saved by applyShader, when a shader was applied, and drops the pending
   * shader and fallback, so a gradient reaches one draw call only.
   */
  private void resetPaint(boolean isFill) {
    Paint paint = isFill ? fillPaint : strokePaint;
    if (shader != null) {
      paint.setColor(isFill ? fillColor : strokeColor);
    }
    paint.setShader(null);
    shader = null;
    fallbackColor = null;
  }

  /**
   * Keeps the stop order, so each color lines up with its offset.
   */
  private int[] toColorInts(SvgColor[] colors) {
    int[] ints = new int[colors.length];
    int i = 0;
    for (SvgColor color : colors) {
      ints[i++] = color.getArgb();
    }
    return ints;
  }

  /**
   * Stops at the first family that yields a typeface. The resolver is asked only for a name equal
   * to the first entry. If nothing matches, the default typeface in the requested style is used.
   */
  private Typeface findTypeface(String[] families, int style, FontResolver resolver) {
    Typeface typeface = null;
    if (families != null) {
      for (String name : families) {
        name = unquote(name);
        typeface = typefaceForFamily(name, style);
        if (typeface == null && unquote(families[0]).equals(name)) {
          typeface = resolveTypeface(name, style, resolver);
        }
        if (typeface != null) {
          break;
        }
      }
    }

    if (typeface == null) {
      return Typeface.create(Typeface.DEFAULT, style);
    }
    return typeface;
  }

  /**
   * Trims, strips one pair of matching double or single quotes, then trims again, so ' "Open Sans"
   * ' gives Open Sans. Null comes back as an empty string.
   */
  public static String unquote(String str) {
    if (str == null) {
      return "";
    }

    String string = str.trim();
    if ((string.startsWith("\"") && string.endsWith("\"")) || string.startsWith("'") && string.endsWith("'")) {
      string = string.substring(1, string.length() - 1).trim();
    }

    return string;
  }

  private Typeface resolveTypeface(String name, int style, FontResolver resolver) {
    return resolver != null ? resolver.loadTypeface(name, style) : null;
  }

  /**
   * Saves the paint's current color for resetPaint, then puts on the fallback color and the
   * shader. With no pending gradient it does nothing.
   */
  private void applyShader(boolean isFill) {
    Paint paint = isFill ? fillPaint : strokePaint;
    if (shader != null) {
      if (isFill) {
        fillColor = paint.getColor();
      } else {
        strokeColor = paint.getColor();
      }
      paint.setColor(fallbackColor.getArgb());
      paint.setShader(shader);
    }
  }

  /**
   * The shader goes on before the draw and comes off after it. A transfer mode held here replaces
   * the paint's own mode for this call only.
   */
  public void drawStroke(PaintableElement element) {
    applyShader(false);
    Xfermode savedMode = strokePaint.getXfermode();
    if (this.xfermode != null) {
      strokePaint.setXfermode(this.xfermode);
    }
    element.draw(canvas, strokePaint);
    if (this.xfermode != null) {
      strokePaint.setXfermode(savedMode);
    }
    resetPaint(false);
  }

  public void drawFill(PaintableElement element) {
    applyShader(true);
    Xfermode savedMode = fillPaint.getXfermode();
    if (this.xfermode != null) {
      fillPaint.setXfermode(this.xfermode);
    }
    element.draw(canvas, fillPaint);
    if (this.xfermode != null) {
      fillPaint.setXfermode(savedMode);
    }
    resetPaint(true);
  }

  /**
   * The transform is concatenated before clipping, so the clip path is read in transformed
   * coordinates and narrows any clip already active.
   */
  public void pushClip(Matrix combinedTransform, PathBuilder combinedClip) {
    canvas.save();

    if (combinedTransform != null) {
      canvas.concat(combinedTransform);
    }

    if (combinedClip != null) {
      canvas.clipPath(combinedClip.getPath(), Region.Op.INTERSECT);
    }
  }

  /**
   * Saves, then replaces the whole matrix instead of concatenating; balance with restore().
   */
  public void pushMatrix(Matrix combinedTransform) {
    canvas.save();
    canvas.setMatrix(combinedTransform);
  }

  /**
   * Keeps the shader and fallback color until the next drawStroke or drawFill. The spec's
   * transform becomes the shader's local matrix.
   */
  public void setLinearGradient(LinearGradientSpec linearAttr, SvgColor color) {
    int[] colorsInBands = toColorInts(linearAttr.colors);
    shader = new LinearGradient(linearAttr.x1, linearAttr.y1, linearAttr.x2, linearAttr.y2, colorsInBands, linearAttr.offsets, linearAttr.tileMode);
    shader.setLocalMatrix(linearAttr.transform);
    fallbackColor = color;
  }

  public void setRadialGradient(RadialGradientSpec radialAttr, SvgColor color) {
    int[] colorsInBands = toColorInts(radialAttr.colors);
    shader = new RadialGradient(radialAttr.centerX, radialAttr.centerY, radialAttr.radius, colorsInBands, radialAttr.offsets, radialAttr.tileMode);
    shader.setLocalMatrix(radialAttr.transform);
    fallbackColor = color;
  }

  /**
   * A null dash array clears the path effect, so a dash from an earlier element does not carry
   * over.
   */
  public void setStroke(StrokeStyle strokeStyle) {
    strokePaint.setStrokeWidth(strokeStyle.strokeWidth);
    strokePaint.setStrokeCap(strokeStyle.cap);
    strokePaint.setStrokeJoin(strokeStyle.join);
    strokePaint.setStrokeMiter(strokeStyle.miterLimit);
    if (strokeStyle.dashArray != null) {
      strokePaint.setPathEffect(new DashPathEffect(strokeStyle.dashArray, strokeStyle.dashOffset));
    } else {
      strokePaint.setPathEffect(null);
    }
  }

  public void setStrokeColor(int integerColor) {
    strokePaint.setColor(integerColor);
  }

  public int getFontStyle() {
    Typeface f = textPaint.getTypeface();
    return f.getStyle();
  }

  /**
   * Reuses the families stored by setFontFamilies with a new style and size.
   */
  public void setFontWithSize(int style, int size, FontResolver resolver) {
    Typeface typeface = findTypeface(fontFamilies, style, resolver);
    textPaint.setTextSize(size);
    textPaint.setTypeface(typeface);
  }

  public void setTextSize(float size) { textPaint.setTextSize(size);}

  /**
   * Rounds to the nearest integer, so 12.5 gives 13.
   */
  public int getFontSize() {
    float fontSize = textPaint.getTextSize();
    return Math.round(fontSize);
  }

  public void setFillColor(int integerColor) {
    fillPaint.setColor(integerColor);
  }

  public void setTextColor(int integerColor) { textPaint.setColor(integerColor); }

  public void clearRect(int x, int y, int width, int height) {
    Paint p = new Paint();
    p.setColor(Color.TRANSPARENT);
    // A transparent color alone blends to no change, so the clear mode writes it over the pixels.
    p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    p.setStyle(Paint.Style.FILL_AND_STROKE);
    canvas.drawRect(x, y, x + width, y + height, p);
  }

  public void setFontFamilies(String[] families, int style, int fontSize, FontResolver resolver) {
    fontFamilies = families;
    Typeface typeface = findTypeface(families, style, resolver);
    textPaint.setTextSize(fontSize);
    textPaint.setTypeface(typeface);
  }

  /**
   * Changes the typeface only; the text size stays as it was.
   */
  public void setFontFace(int style, FontResolver resolver) {
    Typeface typeface = findTypeface(fontFamilies, style, resolver);
    textPaint.setTypeface(typeface);
  }

  public void translate(int dx, int dy) {
    canvas.translate(dx, dy);
  }

  public void drawText(String text, float dx, float dy) {
    canvas.drawText(text, dx, dy, textPaint);
  }

  /**
   * Sums the per-character widths and rounds once: widths 3.4 and 3.4 give 6.8, returned as 7,
   * where rounding each width would give 6.
   */
  public int measureText(String text) {
    int length = text.length();
    float[] widths = new float[length];
    textPaint.getTextWidths(text, widths);
    float width = 0;
    for (int i=0;i<length;i++) {
      width += widths[i];
    }
    return Math.round(width);
  }

  /**
   * Undoes the latest pushClip or pushMatrix.
   */
  public void restore() {
    canvas.restore();
  }

  public void dispose() {
  }
}
