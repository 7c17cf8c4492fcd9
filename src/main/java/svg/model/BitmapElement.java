/*
 * A bitmap placed in a rectangle. When marked empty it draws nothing. Otherwise it draws the
 * bitmap at its natural size, with its top-left corner at the rectangle's top-left, so the bounds'
 * width and height do not scale it.
 */
package svg.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class BitmapElement implements PaintableElement {
  public RectF bounds;
  public boolean empty = false;
  public Bitmap bitmap = null;

  @Override
  public void draw(Canvas canvas, Paint paint) {
    if (empty) {
      return;
    }
    canvas.drawBitmap(bitmap, bounds.left, bounds.top, paint);
  }

  public BitmapElement(float x, float y, float width, float height) {
    bounds = new RectF(x, y, x + width, y + height);
    empty = true;
  }

  public BitmapElement(float x, float y, float width, float height, boolean flag, Bitmap bitmap) {
    bounds = new RectF(x, y, x + width, y + height);
    empty = false;
    this.bitmap = bitmap;
  }

  public BitmapElement(float x, float y, float width, float height, boolean isEmpty, boolean flag) {
    bounds = new RectF(x, y, x + width, y + height);
    empty = isEmpty;
  }
}
