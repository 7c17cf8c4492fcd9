/*
 * Carries the stroke settings that PaintCanvas.setStroke copies onto its stroke paint.
 */
package svg.model;

import android.graphics.Paint;

public class StrokeStyle {
  public float strokeWidth;
  public Paint.Cap cap;
  public Paint.Join join;
  public float[] dashArray;
  public float dashOffset;
  public float miterLimit;

  /**
   * Leaves dashArray null and dashOffset 0, which setStroke treats as a solid line.
   */
  public StrokeStyle(float width, Paint.Cap cap, Paint.Join join) {
    this.strokeWidth = width;
    this.cap = cap;
    this.join = join;
    // 4, the default of both SVG and Paint
    this.miterLimit = 4;
  }

  public StrokeStyle(float width, Paint.Cap cap, Paint.Join join, float miterLimit, float[] dashArray, float dashOffset) {
    this.strokeWidth = width;
    this.cap = cap;
    this.join = join;
    this.miterLimit = miterLimit;
    this.dashArray = dashArray;
    this.dashOffset = dashOffset;
  }
}
