/*
 * Wraps an ARGB color int, with a transparency flag that only transparent() sets.
 */
package svg.model;

import android.graphics.Color;

public class SvgColor {
    public int argb;

    public boolean isTransparent = false;

    /**
     * Each channel is expected in 0 to 255, and the result is always opaque.
     */
    public SvgColor(int r, int g, int b) {
        argb = Color.argb(255, r, g, b);
    }

    public static SvgColor transparent() {
        SvgColor color = new SvgColor(0);
        color.isTransparent = true;
        return color;
    }

    public SvgColor(int argb) {
        this.argb = argb;
    }

    /**
     * True keeps the given alpha; false forces full opacity, so 0x80FF0000 becomes 0xFFFF0000.
     */
    public SvgColor(int argb, boolean includeStrokeOpacity) {
        if (includeStrokeOpacity) {
            this.argb = Color.argb(Color.alpha(argb), Color.red(argb), Color.green(argb), Color.blue(argb));
        } else {
            this.argb = Color.argb(255, Color.red(argb), Color.green(argb), Color.blue(argb));
        }
    }

    public int getAlpha() {
        return Color.alpha(argb);
    }

    public int getArgb() {
        return argb;
    }
}
