/*
 * Robolectric tests of DrawResultActivity as it is opened from a puzzle's play button. setUp
 * empties the database and puts the three-piece SVG where PuzzleActivity reads it. playIntent then
 * runs a PuzzleActivity until two pieces are placed and returns the intent its play button starts.
 * Each test builds DrawResultActivity from that intent and drives it by hand with permission
 * results, a screen-capture result from projectionGranted and the main looper's clock. It then
 * checks the frames drawn, the buttons, the recording display and the requests started.
 */
package com.syvilor.svgsource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.display.DisplayManager;
import android.media.MediaRecorder;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.polygono.puzzle.R;
import com.syvilor.svgsource.model.db.AppDatabase;
import com.syvilor.svgsource.model.db.ImageModel;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.time.Duration;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawResultActivityTest {
    // the red and blue pieces are under 20 px, so the puzzle places them itself; green waits
    static final String SVG = "<svg xmlns=\"http://www.w3.org/2000/svg\" viewBox=\"0 0 400 400\">"
            + "<polygon style=\"fill:#FF0000;\" points=\"10,10 25,10 10,25 \"/>"
            + "<polygon style=\"fill:#0000FF;\" points=\"300,300 315,300 300,315 \"/>"
            + "<polygon style=\"fill:#00FF00;\" points=\"100,100 250,100 100,250 \"/>"
            + "</svg>";
    /**
     * The order matters: grant arrays such as {-1, -1} (denied) and {0, 0} (granted) line up with
     * it, and PERMISSIONS[1] is RECORD_AUDIO.
     */
    static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppDatabase db = AppDatabase.getInstance(app);
        // Run on an io thread and awaited, so every test starts with an empty database before any
        // activity reads it.
        Completable.fromAction(db::clearAllTables).subscribeOn(Schedulers.io()).blockingAwait();
        // Static, so it must be set before playIntent builds the puzzle activity.
        PuzzleActivity.sharedSvgSource = SVG;
    }

    /** The intent the play button of an in-progress puzzle starts. */
    Intent playIntent() throws InterruptedException {
        // The "p7" here is what the share step later expects as the video name p7.mp4.
        ImageModel model = new ImageModel(7, "p7", "svg/7.svg", SVG, "t/7.png", "b/7.png", true, 0, 1, 0);
        Intent open = new Intent(app, PuzzleActivity.class).putExtra("image_model_key", model);
        PuzzleActivity puzzle = Robolectric.buildActivity(PuzzleActivity.class, open).setup().get();
        // Polls up to 200 times, 20 ms apart (about 4 s), running main-thread work each time,
        // until the two small pieces are placed; if they never are, play is clicked anyway.
        for (int i = 0; i < 200 && puzzle.placedElements.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        puzzle.findViewById(R.id.play_vid).performClick();
        return shadowOf(puzzle).getNextStartedActivity();
    }

    /** What the system screen-capture dialog hands back on "Start now": a projection binder. */
    static Intent projectionGranted() {
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[] {IMediaProjection.class}, (p, m, a) -> m.getReturnType() == boolean.class ? true : null);
        Binder binder = new Binder();
        // attachInterface makes a local lookup of IMediaProjection on this binder return the
        // proxy, with no cross-process call.
        binder.attachInterface(projection, "android.media.projection.IMediaProjection");
        Bundle extras = new Bundle();
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder);
        return new Intent().putExtras(extras);
    }

    Display recordingDisplay() {
        for (Display d : app.getSystemService(DisplayManager.class).getDisplays()) {
            // The display named MainActivity exists while recording, as the first test's asserts
            // show; null means none.
            if (d.getName().equals("MainActivity")) return d;
        }
        return null;
    }

    static int pixel(View frame, int x, int y) {
        // The frame must be an ImageView showing a BitmapDrawable; the pixel comes back as ARGB,
        // 0xFFFF0000 for opaque red.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) frame).getDrawable()).getBitmap();
        return bitmap.getPixel(x, y);
    }

    @Test
    public void playButtonRecordsThePiecesDrawnOneByOne() throws Exception {
        // Both permissions are granted up front, so the activity asks for screen capture straight
        // away.
        shadowOf(app).grantPermissions(PERMISSIONS);
        DrawResultActivity draw = Robolectric.buildActivity(DrawResultActivity.class, playIntent()).setup().get();
        RelativeLayout frames = draw.findViewById(R.id.draw_container);
        View share = draw.findViewById(R.id.share_btn);
        View replay = draw.findViewById(R.id.relaunch_btn);
        assertEquals(1, frames.getChildCount()); // the outline
        ShadowActivity.IntentForResult capture = shadowOf(draw).getNextStartedActivityForResult();
        // 1000 is the screen-capture request code; the permission request uses 10.
        assertEquals(1000, capture.requestCode);

        shadowOf(draw).receiveResult(capture.intent, Activity.RESULT_OK, projectionGranted());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(recordingDisplay());
        assertEquals(2, frames.getChildCount());
        // (13,13) lies inside the red triangle 10,10 25,10 10,25 because 13 + 13 = 26 ≤ 35;
        // likewise 303,303 is in blue (606 ≤ 615) and 120,120 in green (240 ≤ 350).
        assertEquals(0xFFFF0000, pixel(frames.getChildAt(1), 13, 13));
        assertEquals(0xFFFFFFFF, pixel(frames.getChildAt(1), 303, 303)); // blue not yet placed
        // Moves the looper clock 150 ms, enough for the next piece's frame but not for the end of
        // the drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(3, frames.getChildCount());
        assertEquals(0xFF0000FF, pixel(frames.getChildAt(2), 303, 303));
        assertEquals(0xFFFFFFFF, pixel(frames.getChildAt(2), 120, 120)); // green still an outline
        assertEquals(View.INVISIBLE, share.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, share.getVisibility());
        assertEquals(View.VISIBLE, replay.getVisibility());
        // The recording display is gone once the drawing ends and the share and replay buttons
        // show.
        assertNull(recordingDisplay());

        share.performClick();
        String video = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/p7.mp4";
        // Sharing must hand Downloads/p7.mp4 to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(video));
        replay.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a second of replay the container holds 5 children, two more than the first run had
        // reached.
        assertEquals(5, frames.getChildCount());
    }

    @Test
    public void refusedPermissionsShowTheDialog() throws Exception {
        DrawResultActivity draw = Robolectric.buildActivity(DrawResultActivity.class, playIntent()).setup().get();
        // No grant was made in this test, so setup asks for both permissions with request code 10.
        assertEquals(10, shadowOf(draw).getLastRequestedPermission().requestCode);
        draw.onRequestPermissionsResult(10, PERMISSIONS, new int[] {-1, -1});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.continue_button).performClick();
        // Continue opens this app's details page in the system settings; cancel then closes the
        // activity.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(draw).getNextStartedActivity().getAction());
        dialog.findViewById(R.id.cancel_button).performClick();
        assertTrue(draw.isFinishing());

        // asked again after the rationale dialog and granted: screen capture is requested
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[1], true);
        draw = Robolectric.buildActivity(DrawResultActivity.class, playIntent()).setup().get();
        // With a rationale due for RECORD_AUDIO, the dialog comes up before any request, and
        // continue leads to the request with code 10.
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.continue_button).performClick();
        assertEquals(10, shadowOf(draw).getLastRequestedPermission().requestCode);
        draw.onRequestPermissionsResult(10, PERMISSIONS, new int[] {0, 0});
        assertEquals(1000, shadowOf(draw).getNextStartedActivityForResult().requestCode);
    }

    /** A recorder that keeps the orientation hint it is given and fails to prepare when told to. */
    static class Recorder extends MediaRecorder {
        int hint = -1;
        boolean failPrepare;

        @Override
        public void setOrientationHint(int degrees) {
            hint = degrees;
        }

        @Override
        public void prepare() throws IOException {
            if (failPrepare) throw new IOException("Downloads not writable");
            super.prepare();
        }
    }

    @Test
    public void recorderGetsTheScreenRotationAndAFailedPrepareStartsNoCapture() throws Exception {
        Recorder recorder = new Recorder();
        DrawResultActivity draw = Robolectric.buildActivity(DrawResultActivity.class, playIntent()).setup().get();
        // Swapped in by field name after setup and before the grant, so the permission result uses
        // this recorder.
        ReflectionHelpers.setField(draw, "mediaRecorder", recorder);
        draw.onRequestPermissionsResult(10, PERMISSIONS, new int[] {0, 0});
        assertEquals(90, recorder.hint); // portrait, Surface.ROTATION_0
        assertEquals(1000, shadowOf(draw).getNextStartedActivityForResult().requestCode);

        recorder = new Recorder();
        recorder.failPrepare = true;
        draw = Robolectric.buildActivity(DrawResultActivity.class, playIntent()).setup().get();
        ReflectionHelpers.setField(draw, "mediaRecorder", recorder);
        draw.onRequestPermissionsResult(10, PERMISSIONS, new int[] {0, 0});
        // Drains every started-for-result intent; none may carry the capture code 1000.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(draw).getNextStartedActivityForResult()) != null; ) {
            assertTrue(started.requestCode != 1000); // no screen capture asked for
        }
        // recording is read straight from the activity and must stay false after the failed
        // prepare.
        assertFalse(draw.recording);
    }
}
