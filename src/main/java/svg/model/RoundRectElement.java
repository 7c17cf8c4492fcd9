/*
 * A rectangle, optionally with rounded corners, that serves as its own RectF bounds, built from an
 * origin plus a width and height.
 */
package svg.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class RoundRectElement extends RectF implements PaintableElement {

  public float rx;
  public float ry;

  public RoundRectElement(float x, float y, float width, float height, float rx, float ry) {
    super(x, y, x + width, y + height);
    this.rx = rx;
    this.ry = ry;
  }

  public RoundRectElement(float x, float y, float width, float height) {
    super(x, y, x + width, y + height);
    this.rx = 0.0f;
    this.ry = 0.0f;
  }

  @Override
  public void draw(Canvas canvas, Paint paint) {
    // Rounds the corners only when both radii are nonzero, so rx 5 with ry 0 draws square corners.
    if (rx != 0 && ry != 0) {
      canvas.drawRoundRect(this, rx, ry, paint);
    } else {
      canvas.drawRect(this, paint);
    }
  }
}
