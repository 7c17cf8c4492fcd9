/*
 * A shape that draws itself onto a canvas with a paint the caller supplies.
 */
package svg.model;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface PaintableElement {
  public void draw(Canvas canvas, Paint paint);
}
