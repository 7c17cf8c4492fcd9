/*
 * Opens TestPathActivity and TestPuzzleActivity on a fixed screen with native graphics, then
 * checks what their container shows. Child 0 is the full picture as an ImageView bitmap. Child 1
 * is a cut piece (or the path image). Child 2 is a ClippedBitmapView, which draws only inside a
 * box. Because that view has no drawable to read, drawn renders it into a fresh bitmap of its own
 * size. Path bounds are checked from the log entries under the TestPathActivity tag.
 */
package com.syvilor.svgsource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.polygono.puzzle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TestScreensTest {

    static Bitmap imageOf(ViewGroup container, int index) {
        return ((BitmapDrawable) ((ImageView) container.getChildAt(index)).getDrawable()).getBitmap();
    }

    static Bitmap drawn(ClippedBitmapView view) {
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        return screen;
    }

    @Test
    public void pathScreenRendersTheSampleAndLogsPathBounds() {
        ViewGroup container = Robolectric.buildActivity(TestPathActivity.class).setup().get().findViewById(R.id.container);
        String logs = ShadowLog.getLogsForTag("TestPathActivity").toString();
        // Two rectangles are logged, and the assert text carries the whole log so that a failure
        // shows what was written.
        assertTrue(logs, logs.contains("rectF l:778.6"));
        assertTrue(logs, logs.contains("rectF from parsed path  l:735.9") && logs.contains("r: 942.1"));
        Bitmap picture = imageOf(container, 0);
        assertEquals(990, picture.getWidth());
        assertEquals(0xFFBBD111, picture.getPixel(900, 600)); // inside the path
        assertEquals(0, picture.getPixel(100, 100));
        ClippedBitmapView clip = (ClippedBitmapView) container.getChildAt(1);
        // The clip box from the sample path does not reach (900,600), so the clipped view leaves
        // that pixel transparent although the picture is filled there.
        assertEquals(0, drawn(clip).getPixel(900, 600)); // outside the sample path's tiny bounds
    }

    @Test
    public void puzzleScreenCutsOnePieceAndShowsItClipped() {
        ViewGroup container = Robolectric.buildActivity(TestPuzzleActivity.class).setup().get().findViewById(R.id.container);
        Bitmap picture = imageOf(container, 0);
        Bitmap piece = imageOf(container, 1);
        // The piece bitmap is only as large as the piece's box: 904 − 659 = 245 wide and 572 − 390
        // = 182 tall.
        assertEquals(245, piece.getWidth()); // 659..904 by 390..572
        assertEquals(182, piece.getHeight());
        // Picture point (800,480) maps to piece pixel (141,90) once the box origin is subtracted.
        assertEquals(0xFFF41E08, piece.getPixel(800 - 659, 480 - 390));
        assertEquals(0, piece.getPixel(2, 150)); // outside the polygon, inside its box

        Bitmap clipped = drawn((ClippedBitmapView) container.getChildAt(2));
        // The clipped view draws the picture at its own coordinates, so points inside the box
        // match the picture exactly.
        assertEquals(picture.getPixel(800, 480), clipped.getPixel(800, 480));
        assertEquals(0, clipped.getPixel(400, 480)); // left of the piece's box
        assertTrue(picture.getPixel(400, 480) != 0);

        // data that fails to decode draws nothing
        ClippedBitmapView broken = new ClippedBitmapView(container.getContext(), "<svg", 1, new RectF(0, 0, 10, 10));
        // The canvas is the same 10×10 as the RectF, so any drawing at all would reach (5,5).
        Bitmap screen = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        broken.draw(new Canvas(screen));
        assertEquals(0, screen.getPixel(5, 5));
    }
}
