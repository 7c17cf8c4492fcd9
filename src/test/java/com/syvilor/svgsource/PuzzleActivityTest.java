/*
 * Drives PuzzleActivity under Robolectric with native graphics, against a database emptied before
 * each test that holds one tile named Animals101. A test puts the SVG text in the static
 * sharedSvgSource, or points the tile at a local PuzzleServer, then calls open, which waits until
 * hints are loaded and the progress bar is hidden. Drags are faked in two steps: a touch on the
 * piece makes the activity set currentElement, then a built DragEvent is passed straight to the
 * root view's drag listener. Results are read from the outline bitmap's pixels, the stored
 * VectorElement rows, the hint count read by raw SQL, and the thumbnail file. Database calls run
 * on the io scheduler and block, while polling loops keep idling the main looper.
 */
package com.syvilor.svgsource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.polygono.puzzle.R;

import com.syvilor.svgsource.data.remote.PuzzleApi;
import com.syvilor.svgsource.model.db.AppDatabase;
import com.syvilor.svgsource.model.db.HintsModel;
import com.syvilor.svgsource.model.db.ImageModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import puzzleserver.PuzzleServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleActivityTest {
    // two pieces to place and one under 20 px that is placed directly
    static final String SVG = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
            + "<svg version=\"1.1\" id=\"t\" xmlns=\"http://www.w3.org/2000/svg\" x=\"0px\" y=\"0px\"\n"
            + "\t viewBox=\"0 0 200 200\" xml:space=\"preserve\">\n"
            + "<polygon id=\"red\" style=\"fill:#D12626;\" points=\"100,20 180,100 100,100 \"/>\n"
            + "<polygon id=\"blue\" style=\"fill:#2633D1;\" points=\"20,100 100,100 100,180 \"/>\n"
            + "<polygon id=\"dot\" style=\"fill:#26D133;\" points=\"10,10 20,10 20,20 \"/>\n"
            + "</svg>\n";
    /**
     * Stored VectorElement rows are keyed by this image name, and the thumbnail file in filesDir
     * carries the same name.
     */
    static final String NAME = "Animals101";

    AppDatabase db;
    ImageModel model;

    @Before
    public void setUp() {
        db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        // Emptying every table first keeps hints, progress and placed pieces from an earlier test
        // out of this one.
        Completable.fromAction(db::clearAllTables).subscribeOn(Schedulers.io()).blockingAwait();
        model = new ImageModel(101, NAME, "svg/101.svg", null, "t.png", "b.png", false, 0, 1, 0);
        Completable.fromAction(() -> db.imageDao().insertItems(Arrays.asList(model)))
                .subscribeOn(Schedulers.io()).blockingAwait();
        // The field is static, so it keeps its value between tests unless it is reset here.
        PuzzleActivity.sharedSvgSource = null;
        // Without a recorded purchase the user counts as unpaid, so only tests that call
        // recordPurchaseForTest see premium behaviour.
        BillingClient.clearPurchasesForTest();
        // The thumbnail is deleted so that the length and exists checks only see a file written
        // during this test.
        new File(RuntimeEnvironment.getApplication().getFilesDir(), NAME).delete();
    }

    static <T> T query(Callable<T> call) {
        // Runs the read on the io scheduler and blocks the test thread until the value arrives, so
        // the asserts that follow see a finished read.
        return Single.fromCallable(call).subscribeOn(Schedulers.io()).blockingGet();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls at most 200 times with a 50 ms sleep, which gives the 10 s in the message. Each
        // pass idles the main looper so that callbacks posted by background work can run.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One last idle and check, so a condition that became true during the final sleep still
        // passes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in 10 s", condition.call());
    }

    /** Opens the puzzle as CategoryFragment.startPuzzle does for a tile whose SVG is stored. */
    PuzzleActivity open(String xml) throws Exception {
        // A null value leaves the activity with no SVG text, so it has to fetch the SVG from the
        // tile's xmlUrl.
        PuzzleActivity.sharedSvgSource = xml;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PuzzleActivity.class);
        intent.putExtra("image_model_key", model);
        PuzzleActivity a = Robolectric.buildActivity(PuzzleActivity.class, intent).setup().get();
        // The activity counts as ready only once hintCount is set and the progress bar is gone.
        // Checking the pieces before that would race the load.
        waitFor(() -> a.hintCount != null && a.progressBar.getVisibility() == View.GONE);
        return a;
    }

    static View pieceView(PuzzleActivity a, String id) {
        // elementList and imageViews run in parallel by index. A view that has no parent is
        // skipped, so a piece restored as placed gives null. A piece hidden with GONE after a drop
        // is still attached and is still returned.
        for (int i = 0; i < a.elementList.size(); i++) {
            if (a.elementList.get(i).getId().equals(id) && a.imageViews.get(i).getParent() != null) {
                return a.imageViews.get(i);
            }
        }
        return null;
    }

    /** Touches the piece and drops it dx px right of the spot under its centre, as the drag shadow does. */
    static void drag(PuzzleActivity a, String id, int dx) {
        drag(a, id, dx, DragEvent.ACTION_DROP);
    }

    /** As above, ending the drag with the given action; a drag ended is one no view took. */
    static void drag(PuzzleActivity a, String id, int dx, int action) {
        View piece = pieceView(a, id);
        // The touch at (5,5) falls inside the piece. The ACTION_DOWN makes the activity set
        // currentElement, which the next line reads.
        piece.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        VectorElement e = a.currentElement;
        // The piece centre in picture coordinates, plus the margin that centres the picture in
        // rootView, plus dx. For example, with rootView 1080 wide, picture 1000 wide, centre 140
        // and dx 60: x = 140 + 40 + 60 = 240.
        int x = e.getCenterX() + (a.rootView.getWidth() - a.imageWidth) / 2 + dx;
        // Adds the drag shadow's offset below the finger: 75 for pieces under 100 px tall,
        // otherwise (height + 50) / 2. A piece 80 tall gets +75, a piece 150 tall gets +100.
        int y = e.getCenterY() + (a.rootView.getHeight() - a.imageHeight) / 2
                + (e.getHeight() < 100 ? 75 : (e.getHeight() + 50) / 2);
        DragEvent drop = DragEventBuilder.newBuilder().setAction(action).setX(x).setY(y).setResult(false)
                .setLocalState(piece).setClipData(ClipData.newPlainText("Image", "Image")).build();
        // The registered OnDragListener is read by reflection from View's ListenerInfo and called
        // directly. This skips the framework's drag dispatch, which would need a real drag
        // session.
        Object info = ReflectionHelpers.callInstanceMethod(a.rootView, "getListenerInfo");
        View.OnDragListener listener = ReflectionHelpers.getField(info, "mOnDragListener");
        listener.onDrag(a.rootView, drop);
        // One second of looper time lets the post-drop animations and posted database writes
        // finish before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static int outlinePixel(PuzzleActivity a, int x, int y) {
        ImageView outline = (ImageView) a.carcasLayer.getChildAt(0);
        Bitmap bitmap = ((BitmapDrawable) outline.getDrawable()).getBitmap();
        // Alpha is masked off so only RGB is compared: 0xFFFFFF means the region is still
        // unfilled, 0xD12626 means the red piece is drawn. The point (120,80) lies inside the red
        // polygon's points.
        return bitmap.getPixel(x, y) & 0xFFFFFF;
    }

    List<VectorElement> stored() {
        return query(() -> db.vectorDao().getVectorElements(NAME));
    }

    @Test
    public void playPlacesPieceAndReopenRestoresIt() throws Exception {
        PuzzleActivity a = open(SVG);
        // Only red and blue are laid out loose, because dot is under the size limit and is placed
        // at once.
        assertEquals(2, a.containerLayout.getChildCount());
        assertEquals(0xFFFFFF, outlinePixel(a, 120, 80));
        Bitmap red = ((BitmapDrawable) ((ImageView) pieceView(a, "red")).getDrawable()).getBitmap();
        assertEquals(0xD12626, red.getPixel(20, 60) & 0xFFFFFF);

        drag(a, "red", 0);
        // Two rows means dot plus red. The tile must also be marked as in progress before the
        // pixel and file checks.
        waitFor(() -> stored().size() == 2
                && query(() -> db.imageDao().getInProgressItems()).size() == 1);
        assertEquals(0xD12626, outlinePixel(a, 120, 80));
        assertEquals(View.GONE, pieceView(a, "red").getVisibility());
        assertTrue(new File(a.getFilesDir(), NAME).length() > 0);

        PuzzleActivity again = open(SVG);
        // On reopen the stored rows are applied: red is not created as a loose piece, and the
        // outline is red from the start.
        assertEquals(1, again.containerLayout.getChildCount());
        assertEquals(null, pieceView(again, "red"));
        assertEquals(0xD12626, outlinePixel(again, 120, 80));
    }

    @Test
    public void tileWithoutSvgDownloadsIt() throws Exception {
        PuzzleServer server = PuzzleServer.start();
        try {
            // baseUrl is static. The served tile's SVG has four pieces, and the downloaded text is
            // written back into the row, which is found through category 1.
            PuzzleApi.baseUrl = server.baseUrl();
            model.xmlUrl = PuzzleApi.baseUrl + "svg/101.svg";
            PuzzleActivity a = open(null);
            assertEquals(4, a.containerLayout.getChildCount());
            assertTrue(query(() -> db.imageDao().getByCategoryId(1)).get(0).getXml().contains("polygon101a"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void onlyDropWithin60pxOfCentrePlaces() throws Exception {
        PuzzleActivity a = open(SVG);
        // the small piece is placed and stored at once, never drawn loose
        assertEquals(null, pieceView(a, "dot"));
        assertEquals("dot", stored().get(0).getId());

        // A drop 60 px right of the target is rejected, so the threshold is strictly under 60 px.
        // The 59 px drop below is accepted.
        drag(a, "red", 60);
        assertEquals(View.VISIBLE, pieceView(a, "red").getVisibility());
        assertEquals(0xFFFFFF, outlinePixel(a, 120, 80));
        assertEquals(1, stored().size());
        // a drag that ends with no drop puts the piece back, whatever point the event carries
        drag(a, "red", 0, DragEvent.ACTION_DRAG_ENDED);
        assertEquals(View.VISIBLE, pieceView(a, "red").getVisibility());
        assertEquals(1, stored().size());

        drag(a, "red", 59);
        waitFor(() -> stored().size() == 2);
        assertEquals(0xD12626, outlinePixel(a, 120, 80));
    }

    int storedHints() {
        return query(() -> {
            // Reads the single HintsModel row by raw SQL and returns -1 when there is no row, so
            // "not yet created" differs from zero.
            try (Cursor c = db.query("select count from HintsModel", null)) {
                return c.moveToFirst() ? c.getInt(0) : -1;
            }
        });
    }

    void setHints(int count) {
        Completable.fromAction(() -> db.hintsDao().insert(new HintsModel(count)))
                .subscribeOn(Schedulers.io()).blockingAwait();
    }

    @Test
    public void hintModeToastsAndEachHintedDragUsesOne() throws Exception {
        PuzzleActivity a = open(SVG);
        // A fresh database starts with 10 hints, both stored and shown.
        waitFor(() -> storedHints() == 10 && "10".equals(a.hintCountText.getText().toString()));
        assertEquals(View.VISIBLE, a.hintCountLayout.getVisibility());

        a.hintButton.performClick();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals("Hint mode enabled", toast.getText().toString());
        // In hint mode each drag costs one hint even at the 60 px distance that a normal drag
        // rejects, so two drags take the count from 10 to 8.
        drag(a, "red", 60);
        drag(a, "blue", 60);
        waitFor(() -> storedHints() == 8 && "8".equals(a.hintCountText.getText().toString()));

        a.hintButton.performClick();
        toast = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals("Hint mode disabled", toast.getText().toString());
        // With hint mode off, a drag costs no hint.
        drag(a, "red", 60);
        assertEquals(8, storedHints());
    }

    @Test
    public void noHintsLeftUnpaidOpensUnlockDialogPaidDrags() throws Exception {
        setHints(0);
        PuzzleActivity a = open(SVG);
        a.hintButton.performClick();
        // With no hints and no purchase, touching a piece in hint mode selects nothing. Instead
        // the unlock dialog opens.
        pieceView(a, "red").dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(null, a.currentElement);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.subs_unlock_hint_option).performClick();
        // The purchase flow ends with onPurchasesCanceled, logged under the activity's tag, and
        // the dialog is then dismissed.
        waitFor(() -> ShadowLog.getLogsForTag("PuzzleActivity").stream()
                .anyMatch(l -> l.msg.startsWith("onPurchasesCanceled")));
        assertFalse(dialog.isShowing());

        BillingClient.recordPurchaseForTest("com.premium.poligono");
        PuzzleActivity paid = open(SVG);
        assertTrue(paid.premium);
        paid.hintButton.performClick();
        // A paid user drags in hint mode and the piece is placed, yet the stored count stays at 0.
        drag(paid, "red", 0);
        waitFor(() -> stored().size() == 2);
        assertEquals(0, storedHints());
    }

    @Test
    public void paidUsersGetThreeHintsEvery24h() throws Exception {
        BillingClient.recordPurchaseForTest("com.premium.poligono");
        PuzzleActivity a = open(SVG);
        waitFor(() -> storedHints() == 10);
        long day = 24 * 3600 * 1000L;
        // getPreferences belongs to the activity class, so the timestamp written through a is also
        // read by the instances opened later. Setting it one minute short of 24 h (86,400,000 ms)
        // grants nothing.
        a.getPreferences(Context.MODE_PRIVATE).edit()
                .putLong("date_time", System.currentTimeMillis() - day + 60000).commit();
        open(SVG);
        assertEquals(10, storedHints());

        a.getPreferences(Context.MODE_PRIVATE).edit()
                .putLong("date_time", System.currentTimeMillis() - day).commit();
        PuzzleActivity granted = open(SVG);
        waitFor(() -> storedHints() == 13 && granted.hintsLeft == 13);
        open(SVG);
        assertEquals(13, storedHints());
    }

    /** Asserts that the loose pieces lie over the picture, as a first open lays them. */
    static String assertSpreadOverPicture(PuzzleActivity a, int count) {
        assertEquals(count, a.containerLayout.getChildCount());
        // The picture is centred horizontally in the screen and vertically in zoomLayout. Each
        // loose piece's margins must keep it inside that box.
        int left = (a.screenWidth - a.imageWidth) / 2;
        int top = (a.zoomLayout.getHeight() - a.imageHeight) / 2;
        String layout = "";
        for (int i = 0; i < count; i++) {
            View piece = a.containerLayout.getChildAt(i);
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) piece.getLayoutParams();
            assertTrue(p.width > 0 && p.leftMargin >= left && p.leftMargin + p.width <= left + a.imageWidth);
            assertTrue(p.topMargin >= top && p.topMargin + p.height <= top + a.imageHeight);
            // The view's toString identifies the instance, so two equal strings mean the same
            // views at the same margins.
            layout += piece + " " + p.leftMargin + "," + p.topMargin + ";";
        }
        return layout;
    }

    @Test
    public void randomizeKeepsPlacedPiecesAndRelaunchStartsOver() throws Exception {
        PuzzleActivity a = open(SVG);
        drag(a, "red", 0);
        waitFor(() -> stored().size() == 2);

        a.randomizeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String layout = assertSpreadOverPicture(a, 1);
        assertEquals(null, pieceView(a, "red"));
        // placedElements keeps dot and red after the shuffle, and only blue is laid out loose
        // again.
        assertEquals(2, a.placedElements.size());
        assertEquals(0xD12626, outlinePixel(a, 120, 80));
        a.randomizeButton.performClick();
        // A second shuffle gives the identical layout.
        assertEquals(layout, assertSpreadOverPicture(a, 1));

        File thumbnail = new File(a.getFilesDir(), NAME);
        waitFor(() -> thumbnail.exists() && query(() -> db.imageDao().getInProgressItems()).size() == 1);
        a.relaunchButton.performClick();
        // Relaunch deletes the progress but stores dot again at once, clears the in-progress flag
        // and removes the thumbnail. It then lays out red and blue loose over a blank outline.
        waitFor(() -> stored().size() == 1 && query(() -> db.imageDao().getInProgressItems()).isEmpty());
        assertEquals("dot", stored().get(0).getId());
        assertFalse(thumbnail.exists());
        assertSpreadOverPicture(a, 2);
        assertEquals(0xFFFFFF, outlinePixel(a, 120, 80));
        assertEquals(View.GONE, a.progressBar.getVisibility());
    }
}
