/*
 * Turns a parsed gradient description into a linear or radial gradient spec placed in the target
 * box, and hands it to PaintCanvas as the pending shader for the next draw. It returns without
 * touching the canvas when there are fewer than two colors or offsets, or when a radial radius is
 * zero or less. Otherwise it maps the spread method to a tile mode and converts relative or
 * bounding-box coordinates to absolute ones.
 */
package svg.render;

import android.graphics.PointF;
import android.graphics.Shader;

import css.value.GradientSpec;
import svg.model.LinearGradientSpec;
import svg.model.PaintCanvas;
import svg.model.RadialGradientSpec;
import svg.model.SvgColor;

public class GradientRenderer {
  public static void apply(GradientSpec gp, float xOffset, float yOffset, float width, float height, PaintCanvas renderer, SvgColor color) {
    // at least 2 color stops and 2 offsets are required
    if (gp.colors.size() < 2) {
      return;
    }
    if (gp.offsets.size() < 2) {
      return;
    }

    SvgColor [] cartesianColors = new SvgColor[gp.colors.size()];
    int count=0;
    for (SvgColor jcolor: gp.colors) {
      cartesianColors[count++] = jcolor;
    }

    // a missing offset leaves 0 at its position
    float [] offsets = new float[gp.offsets.size()];
    count=0;
    for (Float offset: gp.offsets) {
      if (offset != null) {
        offsets[count] = offset;
      }
      count++;
    }

    // reflect maps to MIRROR and repeat maps to REPEAT. Any other value, or none, keeps CLAMP,
    // which extends the end colors.
    Shader.TileMode shaderTiling = Shader.TileMode.CLAMP;
    if (gp.spreadMethod != null) {
      if (gp.spreadMethod.equals("reflect")) {
        shaderTiling = Shader.TileMode.MIRROR;
      }
      else if (gp.spreadMethod.equals("repeat")) {
        shaderTiling = Shader.TileMode.REPEAT;
      }
    }

    // With objectBoundingBox units, every coordinate is treated as a fraction of the box, whatever
    // its own relative flag says.
    boolean relToBBox = gp.units.equals("objectBoundingBox");

    if (gp.linear) {
      // A relative value is scaled by the box size and shifted by the box origin: x1 of 0.25 with
      // width 200 and xOffset 10 gives 60.
      float x1 = gp.x1Relative || relToBBox ? (gp.x1 * width + xOffset) : gp.x1;
      float y1 = gp.y1Relative || relToBBox ? (gp.y1 * height + yOffset) : gp.y1;
      float x2 = gp.x2Relative || relToBBox ? (gp.x2 * width + xOffset) : gp.x2;
      float y2 = gp.y2Relative || relToBBox ? (gp.y2 * height + yOffset) : gp.y2;
      LinearGradientSpec linearAttr = null;
      // Only the spec built with a transform carries a local matrix for the shader.
      if (gp.transform != null) {
        PointF p1 = new PointF(x1, y1);
        PointF p2 = new PointF(x2, y2);
        linearAttr = new LinearGradientSpec(p1, p2, offsets, cartesianColors, shaderTiling, gp.transform);
      } else {
        linearAttr = new LinearGradientSpec(x1, y1, x2, y2, offsets, cartesianColors, shaderTiling);
      }
      renderer.setLinearGradient(linearAttr, color);
    } else {
      float centerX = gp.centerXRelative || relToBBox ? (gp.centerX * width + xOffset) : gp.centerX;
      float centerY = gp.centerYRelative || relToBBox ? (gp.centerY * height + yOffset) : gp.centerY;
      float focalX = gp.focalXRelative || relToBBox ? (gp.focalX * width + xOffset) : gp.focalX;
      float focalY = gp.focalYRelative || relToBBox ? (gp.focalY * height + yOffset) : gp.focalY;
      // A relative radius is scaled by width alone, so 0.5 on a 200 by 100 box gives 100.
      float radius = gp.radiusRelative || relToBBox ? (gp.radius * width) : gp.radius;
      RadialGradientSpec radialAttr = null;
      if (radius <= 0.0f) {
        return;
      }

      if (gp.transform != null) {
        PointF c = new PointF(centerX, centerY);
        PointF f = new PointF(focalX, focalY);
        radialAttr = new RadialGradientSpec(c, radius, f, offsets, cartesianColors, shaderTiling, gp.transform);
      } else {
        radialAttr = new RadialGradientSpec(centerX, centerY, radius, focalX, focalY, offsets, cartesianColors, shaderTiling);
      }
      renderer.setRadialGradient(radialAttr, color);
    }
  }
}
