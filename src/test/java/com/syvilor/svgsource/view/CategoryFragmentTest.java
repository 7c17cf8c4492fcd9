/*
 * Tests a category's page inside MainActivity's dashboard: its grid, the premium badges,
 * thumbnails loaded by Glide, SVG markup saved to Room, and what a tap opens. CatalogueTest's
 * startServer gives every test an empty database and a fresh server. page waits until the grid for
 * a category id has the expected number of children, and then tap and badge work on that grid's
 * view holders. Started activities are read from the Robolectric shadow, and dialogs from
 * ShadowDialog.
 */
package com.syvilor.svgsource.view;

import static com.syvilor.svgsource.view.CatalogueTest.get;
import static com.syvilor.svgsource.view.CatalogueTest.repository;
import static com.syvilor.svgsource.view.CatalogueTest.stored;
import static com.syvilor.svgsource.view.CatalogueTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.google.android.material.tabs.TabLayout;
import com.polygono.puzzle.R;
import com.syvilor.svgsource.PuzzleActivity;
import com.syvilor.svgsource.model.db.ImageModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;


/** A category's grid inside the catalogue, its thumbnails, badges, SVG download and taps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategoryFragmentTest {
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // This also sets CatalogueTest.repository, which the static imports read.
        CatalogueTest.startServer();
    }

    @After
    public void tearDown() {
        CatalogueTest.server.stop();
        // Purchases are also cleared after each test, so a purchase recorded in one test cannot
        // carry over to the next.
        BillingClient.clearPurchasesForTest();
    }

    /** The category's page once its grid shows its puzzles. */
    CategoryFragment page(int categoryId, int count) throws InterruptedException {
        // A lambda can only capture effectively final locals, so the result travels out through a
        // one-element array.
        CategoryFragment[] found = new CategoryFragment[1];
        waitFor(() -> {
            Fragment dash = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            // Every child of the dashboard is cast to CategoryFragment. When several pages match,
            // the last one wins.
            for (Fragment f : dash.getChildFragmentManager().getFragments()) {
                CategoryFragment page = (CategoryFragment) f;
                // The child count is checked as well, because a page exists before its grid has
                // laid out its items.
                if (f.getArguments().getInt("category_id_key") == categoryId && page.categoriesGrid.getChildCount() == count) {
                    found[0] = page;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    RecyclerView grid(int categoryId, int count) throws InterruptedException {
        return page(categoryId, count).categoriesGrid;
    }

    static View badge(RecyclerView grid, int pos) {
        // findViewHolderForAdapterPosition finds only laid-out rows, so callers first wait through
        // grid.
        return grid.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.premium_status);
    }

    static void tap(RecyclerView grid, int pos) {
        grid.findViewHolderForAdapterPosition(pos).itemView.performClick();
        // Idling runs the work the click posted before the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    void assertOpensPuzzle(String name) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PuzzleActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(name, ((ImageModel) started.getParcelableExtra("image_model_key")).getName());
    }

    @Test
    public void gridShowsThumbnailsAndBadgesAndStoresSvgs() throws Exception {
        activity = CatalogueTest.start();
        RecyclerView grid = grid(1, 2);
        // The first Animals puzzle is free, and the second is premium and shows the badge.
        assertEquals(View.GONE, badge(grid, 0).getVisibility());
        assertEquals(View.VISIBLE, badge(grid, 1).getVisibility());
        // Glide brings the 32 px thumbnail from the server in place of the placeholder
        waitFor(() -> {
            Drawable d = ((android.widget.ImageView) grid.findViewHolderForAdapterPosition(0).itemView
                    .findViewById(R.id.image_thumbnail)).getDrawable();
            // The placeholder is 48 px wide, so any other width means the server's bitmap has
            // replaced it.
            return d instanceof BitmapDrawable && d.getIntrinsicWidth() != 48;
        });
        // The puzzles' SVG markup is downloaded in the background and saved to Room for later use.
        waitFor(() -> stored(1).stream().allMatch(m -> m.getXml() != null && m.getXml().contains("<svg")));
    }

    @Test
    public void tapsOpenPuzzleUnlockDialogOrPaywall() throws Exception {
        activity = CatalogueTest.start();
        RecyclerView animals = grid(1, 2);
        tap(animals, 0);
        assertOpensPuzzle("Animals101");

        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        // The first puzzle in category 2 is locked, so it opens the unlock dialog with a
        // subscription option instead of an activity.
        tap(grid(2, 2), 0);
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertTrue(unlock.isShowing());
        assertNotNull(unlock.findViewById(R.id.subs_option));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Tapping the premium Animals puzzle without a purchase leads to the paywall screen and
        // finishes MainActivity.
        tap(animals, 1);
        Intent paywall = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), paywall.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineTapOnUnstartedPuzzleShowsNoConnectionDialog() throws Exception {
        activity = CatalogueTest.start();
        RecyclerView grid = grid(1, 2);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, tapping a puzzle shows a dialog with only a close button.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(grid, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.close_btn));
        assertNull(dialog.findViewById(R.id.subs_option));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void purchaseHidesBadgesAndOpensPremiumPuzzle() throws Exception {
        // The purchase is recorded before start, so the activity already sees it when it builds
        // the grid.
        BillingClient.recordPurchaseForTest("com.premium.poligono");
        activity = CatalogueTest.start();
        RecyclerView grid = grid(1, 2);
        assertEquals(View.GONE, badge(grid, 1).getVisibility());
        tap(grid, 1);
        assertOpensPuzzle("Animals102");
    }

    @Test
    public void newPuzzlesCategoryListsNewPuzzles() throws Exception {
        activity = CatalogueTest.start();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        waitFor(() -> tabs.getTabCount() == 3);
        tabs.getTabAt(2).select();
        // The New tab's page has category id 12 and lists one puzzle.
        assertEquals("Animals102", ((ImageModel) page(12, 1).items.get(0)).getName());
    }
}
