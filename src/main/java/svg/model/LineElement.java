/*
 * A straight segment between two points, drawn with whatever paint it is given. The bounds keep
 * the endpoints as given, so left can exceed right when x2 is less than x1.
 */
package svg.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class LineElement implements PaintableElement {
  public float x1;
  public float x2;
  public float y1;
  public float y2;
  public RectF bounds;

  public LineElement(float x1, float y1, float x2, float y2) {
    this.x1 = x1;
    this.x2 = x2;
    this.y1 = y1;
    this.y2 = y2;
    this.bounds = new RectF(x1, y1, x2, y2);
  }

  @Override
  public void draw(Canvas canvas, Paint paint) {
    canvas.drawLine(x1, y1, x2, y2, paint);
  }
}
