/*
 * Plain data holder with public fields and no logic; its lists start empty and transform starts
 * null.
 */
package css.value;

import android.graphics.Matrix;

import java.util.ArrayList;

import svg.model.SvgColor;

/**
 * A parsed linearGradient or radialGradient. Each coordinate flagged Relative is a fraction of the
 * bounding box; units "objectBoundingBox", the SVG default, makes them all fractions.
 */
public class GradientSpec {
    public boolean linear;
    public String units = "objectBoundingBox";
    public String spreadMethod;
    public Matrix transform;

    public ArrayList<SvgColor> colors = new ArrayList<SvgColor>();
    public ArrayList<Float> offsets = new ArrayList<Float>();

    /**
     * x1, y1, x2, y2 follow SVG's linearGradient attributes and the fields below follow its
     * radialGradient ones; both sets live on every spec, whatever linear says.
     */
    public float x1, y1, x2, y2;
    public boolean x1Relative, y1Relative, x2Relative, y2Relative;

    public float centerX, centerY, focalX, focalY, radius;
    public boolean centerXRelative, centerYRelative, focalXRelative, focalYRelative, radiusRelative;
}
