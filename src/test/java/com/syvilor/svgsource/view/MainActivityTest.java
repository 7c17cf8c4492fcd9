/*
 * Tests MainActivity's top slider and its bottom buttons against a local PuzzleServer. The slider
 * pages turn themselves on a timer; a page's button leads to the paywall or the tutorial, and
 * collapsing the app bar switches the pages to their small buttons. The bottom buttons switch
 * between the gallery and my works and open the tutorial. Back opens an exit dialog whose buttons
 * either dismiss it or finish the activity. The looper is idled with set durations, so timings
 * follow the slider's timer.
 */
package com.syvilor.svgsource.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.polygono.puzzle.R;
import com.syvilor.svgsource.data.remote.PuzzleApi;
import com.syvilor.svgsource.tutorial.Tutorial;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;
import puzzleserver.PuzzleServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private PuzzleServer server;

    @Before
    public void setUp() throws Exception {
        server = PuzzleServer.start();
        // This is set before launch so the activity's requests reach this server.
        PuzzleApi.baseUrl = server.baseUrl();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the work posted during setup before the tests look at the views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View sliderPage(MainActivity activity) {
        ViewPager pager = activity.findViewById(R.id.slider_view_pager);
        // The adapter is asked for the page at the current position so its view can be searched.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return page.getView();
    }

    private static String next(MainActivity activity) {
        // This removes the next started intent. If nothing was started, the test fails with a null
        // dereference.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    // Slider pages scroll by themselves and lead to the paywall or the tutorial; the
    // bottom buttons switch gallery and my works and open the tutorial
    @Test
    public void mainScreenSliderAndButtons() {
        MainActivity activity = launch();
        ViewPager pager = activity.findViewById(R.id.slider_view_pager);
        CircleIndicator indicator = activity.findViewById(R.id.indicator);
        assertEquals(pager.getAdapter().getCount(), indicator.getChildCount());
        int page = pager.getCurrentItem();
        // Five seconds of looper time must turn exactly one page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(page + 1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15)); // on to the first page's fragment again
        // Fifteen more seconds turn three more pages. Pages map to the four slider fragments
        // modulo 4, so page + 4 shows the first page's fragment again.
        assertEquals(page + 4, pager.getCurrentItem());
        // the page left behind no longer follows the bar
        List<?> barListeners = ReflectionHelpers.getField(activity.findViewById(R.id.materialup_appbar), "listeners");
        assertFalse(barListeners.contains(activity.sliderFragments.get((page + 2) % 4)));

        sliderPage(activity).findViewById(R.id.tut_button).performClick();
        assertEquals(Tutorial.class.getName(), next(activity));
        // Opening the tutorial starts an activity but leaves the gallery fragment in place.
        assertTrue(shown(activity) instanceof ImagesDashboardFragment);
        activity.findViewById(R.id.my_works).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof MyWorksFragment);
        assertTrue(activity.findViewById(R.id.my_works).isSelected());
        activity.findViewById(R.id.image_gallery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof ImagesDashboardFragment);
        activity.findViewById(R.id.tutoril_button).performClick();
        assertEquals(Tutorial.class.getName(), next(activity));

        // the collapsed bar shows the small variants, whose button also leads to the paywall
        assertEquals(View.VISIBLE, sliderPage(activity).findViewById(R.id.action_slider_button_big).getVisibility());
        ((AppBarLayout) activity.findViewById(R.id.materialup_appbar)).setExpanded(false, false);
        shadowOf(Looper.getMainLooper()).idle();
        View small = sliderPage(activity).findViewById(R.id.action_slider_button_small);
        assertEquals(View.VISIBLE, small.getVisibility());
        assertEquals(View.INVISIBLE, sliderPage(activity).findViewById(R.id.action_slider_button_big).getVisibility());
        small.performClick();
        assertEquals(SplashScreenActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOpensExitDialogContinueFinishesCancelAndCloseDismiss() {
        MainActivity activity = launch();
        // Both the cancel and close buttons must dismiss the dialog without finishing. Each pass
        // opens a new dialog with back.
        for (int button : new int[]{R.id.cancel_button, R.id.close_btn}) {
            activity.onBackPressed();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
            assertFalse(activity.isFinishing());
        }
        activity.onBackPressed();
        // Only the continue button finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.continue_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
