/*
 * An ellipse inscribed in the rectangle from left and top to left plus width and top plus height.
 * Both draw and PathBuilder.addOval use these bounds.
 */
package svg.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class OvalElement implements PaintableElement {
  public RectF bounds;
  public RectF size;

  public OvalElement(float left, float top, float width, float height) {
    bounds = new RectF(left, top, left + width, top + height);
    size = new RectF(left, top, width, height);
  }

  @Override
  public void draw(Canvas canvas, Paint paint) {
    canvas.drawOval(bounds, paint);
  }
}
