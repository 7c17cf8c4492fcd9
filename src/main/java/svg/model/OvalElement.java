package svg.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class OvalElement implements PaintableElement {
  public RectF bounds;
  public RectF size;

  /**
   * cx and cy are the top-left corner of bounds, not its center.
   */
  public OvalElement(float cx, float cy, float width, float height) {
    bounds = new RectF(cx, cy, cx + width, cy + height);
    size = new RectF(cx, cy, width, height);
  }

  @Override
  public void draw(Canvas canvas, Paint paint) {
    canvas.drawOval(bounds, paint);
  }
}
