/*
 * Base for elements that paint themselves onto a PaintCanvas, given an inherited style and a
 * viewport.
 */
package svg.render;

import android.graphics.RectF;

import css.value.StyleProperties;
import svg.model.PaintCanvas;

public abstract class ElementRenderer {
  public abstract void render(StyleProperties inheritedStyle, PaintCanvas renderer,
      boolean includeBounds, RectF viewPort);
}
