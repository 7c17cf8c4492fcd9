/*
 * Collects ovals, lines, paths and rectangles into one Path, each added as its own contour, for
 * use as a clip in PaintCanvas.pushClip.
 */
package svg.model;

import android.graphics.Path;

public class PathBuilder {
  private Path path;

  public PathBuilder() {
    path = new Path();
  }

  public void addOval(OvalElement el) {
    path.addOval(el.bounds, Path.Direction.CW);
  }

  public void addLine(LineElement el) {
    // The segment is built in its own path, so it starts at its own point.
    Path lineSeg = new Path();
    lineSeg.moveTo(el.x1, el.y1);
    lineSeg.lineTo(el.x2, el.y2);
    path.addPath(lineSeg);
  }

  public void addPath(PathElement pathEl) {
    path.addPath(pathEl);
  }

  public void addRect(RoundRectElement r) {
    // A zero rx or ry gives square corners, as RoundRectElement draws them.
    path.addRoundRect(r, r.rx, r.ry, Path.Direction.CW);
  }

  public Path getPath() {
    return path;
  }
}
