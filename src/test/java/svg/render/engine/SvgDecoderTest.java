/*
 * Decodes sample SVG data into bitmaps with SvgDecoder's builder under native Robolectric
 * graphics. setSize scales the whole viewBox onto a bitmap of that size. fitContent with
 * setCanvasSize draws one parsed piece at its viewBox place and reports its bounds. setScale(0)
 * gives one pixel per viewBox unit, and malformed markup makes render throw IOException.
 */
package svg.render.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import com.syvilor.svgsource.SvgSampleData;
import com.syvilor.svgsource.VectorElement;
import com.syvilor.svgsource.parser.SvgShapeParser;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SvgDecoderTest {

    // fill of polygon4904, the one shape of svgShutterstock288028172Fragment
    private static final int RED = 0xFFF41E08;

    @Test
    public void setSizeMapsTheViewBoxOntoTheBitmap() throws IOException {
        SvgDecoder.SvgDecoderBuilder builder = SvgDecoder.builder();
        builder.setSvg(SvgSampleData.svgShutterstock288028172);
        builder.setSize(452, 495);
        Bitmap bitmap = builder.render();

        assertEquals(452, bitmap.getWidth());
        assertEquals(495, bitmap.getHeight());
        // (804, 487) and (452, 600) in viewBox units lie inside polygon4904 and polygon5036
        assertEquals(RED, bitmap.getPixel(402, 243));
        assertEquals(0xFF6ADD1F, bitmap.getPixel(230, 200));
        // The top-left corner lies outside every shape and stays fully transparent.
        assertEquals(0, bitmap.getPixel(2, 2));
    }

    @Test
    public void pieceKeepsItsViewBoxPlaceWithHexFillAndGrayStroke() throws IOException {
        VectorElement piece = new SvgShapeParser().parseShapes(
                SvgSampleData.svgShutterstock288028172Fragment, false, "lion", 904, 990).get(0);
        SvgDecoder.SvgDecoderBuilder builder = SvgDecoder.builder();
        builder.setSvg(piece.getDrawXML());
        builder.fitContent();
        // A 904x990 canvas keeps the piece at its original coordinates, so pixel and bounds
        // positions are in viewBox units.
        builder.setCanvasSize(904, 990);
        SvgDecoder.Result result = builder.decode();
        Bitmap bitmap = result.getBitmap();

        assertEquals(904, bitmap.getWidth());
        assertEquals(990, bitmap.getHeight());
        RectF bounds = result.getBounds();
        assertEquals(659, bounds.left, 0.01);
        assertEquals(390, bounds.top, 0.01);
        // The right bound of 904.1 is past the 904 px width, so the reported bounds are not
        // clamped to the canvas.
        assertEquals(904.1, bounds.right, 0.01);
        assertEquals(572.7, bounds.bottom, 0.01);

        Bitmap crop = Bitmap.createBitmap(bitmap, piece.getMinXPoint(), piece.getMinYPoint(),
                piece.getWidth(), piece.getHeight());
        // The crop starts at the piece's minimum point, so its centre inside the crop is the
        // centre minus that point.
        assertEquals(RED, crop.getPixel(piece.getCenterX() - piece.getMinXPoint(),
                piece.getCenterY() - piece.getMinYPoint()));
        // 659,390 is the leftmost and topmost vertex, so only the stroke reaches the pixel left of it
        int edge = bitmap.getPixel(658, 390);
        assertTrue(Color.alpha(edge) > 0);
        // The stroke is a mid-gray of 0x80 per channel, within 4 to allow for antialiasing.
        assertEquals(0x80, Color.red(edge), 4);
        assertEquals(0x80, Color.green(edge), 4);
        assertEquals(0x80, Color.blue(edge), 4);
        // A point outside the piece stays transparent.
        assertEquals(0, bitmap.getPixel(600, 480));
    }

    @Test
    public void scaleZeroGivesOnePixelPerUnitAndMalformedSvgThrows() throws IOException {
        SvgDecoder.SvgDecoderBuilder builder = SvgDecoder.builder();
        builder.setSvg(SvgSampleData.svgShutterstock288028172Fragment);
        builder.fitContent();
        builder.setScale(0);
        Bitmap bitmap = builder.render();
        // At one pixel per unit the fragment gives a 905x990 bitmap, and (804, 487) is read
        // without any scaling.
        assertEquals(905, bitmap.getWidth());
        assertEquals(990, bitmap.getHeight());
        assertEquals(RED, bitmap.getPixel(804, 487));

        // The polygon element is never closed, so the markup is malformed and render must throw
        // IOException; fail() catches a render that returns.
        builder.setSvg("<svg viewBox=\"0 0 10 10\"><polygon points=\"1,1 9,1 9,9\"></svg>");
        try {
            builder.render();
            fail();
        } catch (IOException expected) {
        }
    }
}
