/*
 * Holds the center, radius, stop offsets and colors, tile mode and optional transform that
 * PaintCanvas turns into a RadialGradient. The point-based constructor delegates to the float one
 * and then sets the transform; with the float constructor alone the transform stays null.
 */
package svg.model;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Shader;

public class RadialGradientSpec {
  public float centerX;
  public float centerY;
  public float radius;
  public Shader.TileMode tileMode;
  public float[] offsets;
  public SvgColor[] colors;
  public Matrix transform;

  public RadialGradientSpec(PointF c, float radius, PointF f, float[] offsets, SvgColor[] colors, Shader.TileMode tileMode, Matrix transform) {
    this(c.x, c.y, radius, f.x, f.y, offsets, colors, tileMode);
    this.transform = transform;
  }

  public RadialGradientSpec(float centerX, float centerY, float radius, float focalX, float focalY, float[] offsets, SvgColor[] colors, Shader.TileMode tileMode) {
    this.centerX = centerX;
    this.centerY = centerY;
    this.radius = radius;
    this.tileMode = tileMode;
    this.offsets = offsets;
    this.colors = colors;
  }

}
