/*
 * Renders into a real 100x100 ARGB bitmap through PaintCanvas with native Robolectric graphics. It
 * checks that GradientRenderer.apply sets up a linear or radial gradient for the next fill, and
 * that it leaves the green fill colour when the spec cannot form a gradient. It also checks
 * PaintCanvas's colour, matrix, clip, clear and font-family handling. Pixels are compared channel
 * by channel within 8 to allow for shading and antialiasing.
 */
package svg.render;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import css.value.FontResolver;
import css.value.GradientSpec;
import svg.model.PaintCanvas;
import svg.model.PathBuilder;
import svg.model.RoundRectElement;
import svg.model.SvgColor;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GradientRendererTest {

    private static final int GREEN = 0xff00ff00;

    /**
     * Each colour's offset equals its index, so two colours sit at 0 and 1.
     */
    private static GradientSpec spec(boolean linear, int... colors) {
        GradientSpec gp = new GradientSpec();
        gp.linear = linear;
        for (int i = 0; i < colors.length; i++) {
            gp.colors.add(new SvgColor(colors[i]));
            gp.offsets.add((float) i);
        }
        return gp;
    }

    /** Fills a 100x100 box after apply; returns the pixels at the left edge, centre and a corner. */
    private static int[] fill(GradientSpec gp) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        PaintCanvas canvas = new PaintCanvas(bitmap);
        // Green is set first, so a pixel that stays green shows that apply set up no gradient.
        canvas.setFillColor(GREEN);
        GradientRenderer.apply(gp, 0, 0, 100, 100, canvas, new SvgColor(0xff000000));
        canvas.drawFill(new RoundRectElement(0, 0, 100, 100));
        // Samples the middle of the left edge (0, 50), the centre (50, 50) and the bottom-right
        // corner (99, 99).
        return new int[]{bitmap.getPixel(0, 50), bitmap.getPixel(50, 50), bitmap.getPixel(99, 99)};
    }

    private static void assertNear(int expected, int actual) {
        assertEquals(Color.red(expected), Color.red(actual), 8);
        assertEquals(Color.green(expected), Color.green(actual), 8);
        assertEquals(Color.blue(expected), Color.blue(actual), 8);
    }

    @Test
    public void linearAndRadialGradientsFill() {
        // objectBoundingBox (the default): x2 = 1 is the box's right edge
        GradientSpec linear = spec(true, Color.RED, Color.BLUE);
        linear.x2 = 1f;
        int[] px = fill(linear);
        assertNear(Color.RED, px[0]);
        // The left edge takes the first stop, red, and the corner at x 99 takes the last, blue.
        assertNear(Color.BLUE, px[2]);

        // user space: centre 50,50 with radius 50; the corner lies past it and clamps to blue
        GradientSpec radial = spec(false, Color.RED, Color.BLUE);
        radial.units = "userSpaceOnUse";
        radial.centerX = radial.centerY = radial.focalX = radial.focalY = 50f;
        radial.radius = 50f;
        px = fill(radial);
        // The centre is at distance 0, so it takes the first stop; the corner is about 69.3 from
        // it (49 across and 49 down), which is past the 50 radius.
        assertNear(Color.RED, px[1]);
        assertNear(Color.BLUE, px[2]);
    }

    @Test
    public void noGradientWithOneStopOrZeroRadius() {
        // With a single stop the fill stays green everywhere.
        int[] px = fill(spec(true, Color.RED));
        assertNear(GREEN, px[0]);
        assertNear(GREEN, px[2]);

        GradientSpec radial = spec(false, Color.RED, Color.BLUE);
        // The radius is not set here, so no radial gradient forms and the fill stays green.
        radial.centerX = radial.centerY = 0.5f;
        px = fill(radial);
        assertNear(GREEN, px[1]);
        assertNear(GREEN, px[2]);
    }

    @Test
    public void paintCanvasKeepsColorsClipsRoundedClearsAndRestores() {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        PaintCanvas canvas = new PaintCanvas(bitmap);
        canvas.setFillColor(GREEN);
        canvas.drawFill(new RoundRectElement(0, 0, 10, 10));
        // a second draw with no gradient pending keeps the color set before
        canvas.drawFill(new RoundRectElement(20, 0, 10, 10));
        // (25, 5) lies inside the second square, which spans x 20 to 30.
        assertEquals(GREEN, bitmap.getPixel(25, 5));

        // a pushed matrix is undone by its restore
        Matrix shift = new Matrix();
        shift.setTranslate(50, 50);
        canvas.pushMatrix(shift);
        canvas.restore();
        canvas.drawFill(new RoundRectElement(40, 0, 10, 10));
        assertEquals(GREEN, bitmap.getPixel(45, 5));
        // (95, 55) would be inside this square if the 50, 50 shift were still applied; it stays
        // transparent.
        assertEquals(0, bitmap.getPixel(95, 55));

        // a rounded clip leaves its corners out
        PathBuilder clip = new PathBuilder();
        clip.addRect(new RoundRectElement(0, 20, 100, 80, 30, 30));
        canvas.pushClip(null, clip);
        canvas.drawFill(new RoundRectElement(0, 20, 100, 80));
        canvas.restore();
        // (1, 21) lies in the clip's rounded top-left corner, outside its 30 radius, so the fill
        // leaves it transparent; (50, 60) is well inside.
        assertEquals(0, bitmap.getPixel(1, 21));
        assertEquals(GREEN, bitmap.getPixel(50, 60));

        // clearRect takes a width and height from x, y
        canvas.clearRect(40, 40, 20, 20);
        // (55, 55) is inside the 40 to 60 square that was cleared; (65, 65) is outside it and
        // keeps the green fill.
        assertEquals(0, bitmap.getPixel(55, 55));
        assertEquals(GREEN, bitmap.getPixel(65, 65));

        final List<String> asked = new ArrayList<>();
        canvas.setFontFamilies(new String[]{" 'My Font' ", "serif"}, Typeface.NORMAL, 12, new FontResolver() {
            @Override
            public InputStream openAsset(String path, String name) {
                return null;
            }

            @Override
            public Typeface loadTypeface(String fontFamily, int weight) {
                asked.add(fontFamily);
                return null;
            }
        });
        // The resolver sees only "My Font", with its spaces and quotes removed; "serif" never
        // reaches loadTypeface, even though the first lookup returned null.
        assertEquals("[My Font]", asked.toString());
    }
}
