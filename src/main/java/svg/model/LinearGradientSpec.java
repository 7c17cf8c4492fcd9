/*
 * Holds the endpoints, stop offsets, stop colors, tile mode and optional transform that
 * PaintCanvas turns into a LinearGradient. The arrays are kept as passed, not copied. The
 * seven-argument constructor leaves transform null; the point form delegates to it and then sets
 * the transform.
 */
package svg.model;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Shader;

public class LinearGradientSpec {
  public float x1;
  public float y1;
  public float x2;
  public float y2;
  public float[] offsets;
  public SvgColor[] colors;
  Shader.TileMode tileMode;
  Matrix transform;

  public LinearGradientSpec(float x1, float y1, float x2, float y2, float[] offsets, SvgColor[] colors, Shader.TileMode tileMode) {
    this.x1 = x1;
    this.y1 = y1;
    this.x2 = x2;
    this.y2 = y2;
    this.offsets = offsets;
    this.colors = colors;
    this.tileMode = tileMode;
  }

  public LinearGradientSpec(PointF p1, PointF p2, float[] offsets, SvgColor[] colors, Shader.TileMode tileMode, Matrix transform) {
    this(p1.x, p1.y, p2.x, p2.y, offsets, colors, tileMode);
    this.transform = transform;
  }
}
