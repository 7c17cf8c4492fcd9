/*
 * Exercises the splash paywall activity under Robolectric. MediaPlayer sources are given fake
 * media info so the videos and the background music can play. Purchases recorded in BillingClient
 * are cleared after each test. A video's end is simulated by calling the completion listener of
 * the VideoView on the page of a given type, which moves the ViewPager on. A started purchase is
 * detected from the BillingManager log tag. The tests cover the unpaid paywall, the music player
 * across pause and resume, the close dialog's two buttons, and skipping the paywall after a
 * recorded purchase.
 */
package com.syvilor.svgsource.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.polygono.puzzle.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Before
    public void setUp() {
        // Every source reports a 1000 ms duration and no preparation delay, so the shadow player
        // can prepare and play any video or music file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        // A purchase left recorded by one test would make later launches skip the paywall.
        BillingClient.clearPurchasesForTest();
    }

    private static SplashScreenActivity launch() {
        SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // setup has run create, start and resume; idling the main looper then runs the work they
        // posted before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void endVideoOnPage(SplashScreenActivity activity, int type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Pages are found by their selectedType, not by position; when two pages share a type,
            // the first one the fragment manager currently holds is used.
            if (f instanceof VideoFragment && ((VideoFragment) f).selectedType == type) {
                VideoView video = f.getView().findViewById(R.id.videoview);
                // The MediaPlayer argument is null, so the listener under test must not use it.
                shadowOf(video).getOnCompletionListener().onCompletion(null);
                return;
            }
        }
        // Fails loudly when no attached page has that type, instead of leaving the pager where it
        // was.
        throw new AssertionError("no video page " + type);
    }

    private static boolean purchaseFlowLaunched(String sku) {
        // Idles first so the billing work started by the click has logged its message before the
        // log is searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BillingManager")) {
            // The message must begin with the flow text and end with the exact SKU string.
            if (item.msg.startsWith("Launching in-app purchase flow") && item.msg.endsWith(sku)) {
                return true;
            }
        }
        return false;
    }

    // Unpaid, the paywall plays its videos and music, switches texts and starts purchases
    @Test
    public void unpaidUserSeesThePaywall() {
        SplashScreenActivity activity = launch();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.backgroundMusic.isPlaying());

        ViewPager pager = activity.findViewById(R.id.container);
        assertEquals(0, pager.getCurrentItem());
        // Ending the type 1 video on page 0 moves the pager to page 1.
        endVideoOnPage(activity, 1);
        assertEquals(1, pager.getCurrentItem());
        // Runs posted work so the next page's fragment is attached before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        endVideoOnPage(activity, 2);
        assertEquals(2, pager.getCurrentItem());
        // Types 3, 4 and 1 end pages 2, 3 and 4 in turn, so the pager ends on page 5.
        for (int type : new int[]{3, 4, 1}) { // page 4 shows the first video again
            shadowOf(Looper.getMainLooper()).idle();
            endVideoOnPage(activity, type);
        }
        assertEquals(5, pager.getCurrentItem());

        TextView info = activity.findViewById(R.id.info_text);
        assertTrue(info.getText().toString().startsWith("Subscription Information"));
        // All three tabs rewrite the same info_text view, and the selected state marks the active
        // tab.
        activity.findViewById(R.id.privancy_policy).performClick();
        assertTrue(info.getText().toString().startsWith("Privacy Policy"));
        activity.findViewById(R.id.terms_of_use).performClick();
        assertTrue(info.getText().toString().startsWith("Terms of Use"));
        assertTrue(activity.findViewById(R.id.terms_of_use).isSelected());
        assertFalse(activity.findViewById(R.id.privancy_policy).isSelected());
        activity.findViewById(R.id.subscription_info).performClick();
        assertTrue(info.getText().toString().startsWith("Subscription Information"));

        activity.findViewById(R.id.buy_week_button).performClick();
        // Each buy button starts the flow for its own SKU, and the test checks that SKU string
        // exactly as it is logged.
        assertTrue(purchaseFlowLaunched("com.premium.poligono"));
        activity.findViewById(R.id.buy_year_button).performClick();
        assertTrue(purchaseFlowLaunched("com.premium.3months"));
        // the stand-in never completes a purchase: the paywall stays
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Starting a purchase does not finish the activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pauseFreesTheMusicPlayerAndResumePlaysANewOne() {
        // backgroundMusic is read straight from the field; this controller is not idled before
        // that.
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        MediaPlayer first = controller.get().backgroundMusic;
        controller.pause().resume();
        // END is the state a released player reaches, so pausing released the first player;
        // resuming created and started another one.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(controller.get().backgroundMusic.isPlaying());
        // The first activity is fully torn down before the second launch.
        controller.pause().stop().destroy();

        // pages restored after the process died have no listener to tell
        SplashScreenActivity activity = launch();
        // Clearing the static completionListener, shared by all VideoFragments, makes a video's
        // end do nothing: the test shows it neither throws nor changes the page.
        VideoFragment.completionListener = null;
        endVideoOnPage(activity, 1);
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.container)).getCurrentItem());
    }

    @Test
    public void closeDialogAcceptStartsAPurchaseAndCancelOpensMain() {
        SplashScreenActivity activity = launch();
        // Close shows a dialog; accepting it dismisses it and starts the same SKU's flow as the
        // week button, without leaving the paywall.
        activity.findViewById(R.id.close_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.accept_button).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(purchaseFlowLaunched("com.premium.poligono"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A fresh launch is needed for the cancel path because the first activity still shows its
        // paywall.
        activity = launch();
        activity.findViewById(R.id.close_btn).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancel_button).performClick();
        assertFalse(dialog.isShowing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    // A purchase recorded by the test takes the user past the paywall
    @Test
    public void paidUserGoesStraightToMain() {
        // The purchase is recorded before launch, because the activity decides at start whether to
        // show the paywall.
        BillingClient.recordPurchaseForTest("com.premium.3months");
        SplashScreenActivity activity = launch();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The paywall's button is absent, so the activity left without showing that layout.
        assertNull(activity.findViewById(R.id.buy_week_button));
    }
}
