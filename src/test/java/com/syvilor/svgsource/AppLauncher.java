/*
 * Starts the app's launcher activity once under Robolectric and saves a picture of its first
 * screen. main runs start through JUnit so that the Robolectric runner sets up the Android
 * environment, then prints failures and turns the result into an exit code. start brings up the
 * puzzle server and points PuzzleApi at it before any activity exists. It then resolves the
 * launcher from the package manager, runs the activity and its queued work, and draws the window
 * into a PNG, stopping the server even on failure.
 */
package com.syvilor.svgsource;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.syvilor.svgsource.data.remote.PuzzleApi;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import puzzleserver.PuzzleServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README: mvn -B test-compile exec:java): starts the app the way its host
 * does, through the manifest's launcher activity, under Robolectric with the stand-in puzzle
 * server up and PuzzleApi pointed at it, and saves what the screen then shows as
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Robolectric leaves non-daemon threads behind
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        PuzzleServer server = PuzzleServer.start();
        // PuzzleApi.baseUrl is static, so setting it here, before the activity is built, points
        // the whole app at the server.
        PuzzleApi.baseUrl = server.baseUrl();
        // the host plays the app's media: each clip lasts a second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Runs the main-thread work queued during setup, so posted UI updates are on screen
            // before it is drawn.
            shadowOf(Looper.getMainLooper()).idle();

            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/screen.png");
            try (OutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality of 100 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Started " + launcher.getName() + "; the screen is in " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
