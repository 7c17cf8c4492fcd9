/*
 * A Path that draws itself, so it can be filled, stroked or added to a clip directly.
 */
package svg.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class PathElement extends Path implements PaintableElement {
  @Override
  public void draw(Canvas canvas, Paint paint) {
    canvas.drawPath(this, paint);
  }
}
