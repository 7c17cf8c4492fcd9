/*
 * Tests the category tabs on MainActivity's gallery page against a local PuzzleServer. Before each
 * test the server starts, PuzzleApi.baseUrl is pointed at it, recorded purchases are cleared and
 * every Room table is emptied. The static helpers block on Rx Singles on the io scheduler and poll
 * the main looper. CategoryFragmentTest reuses them through static imports.
 */
package com.syvilor.svgsource.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.polygono.puzzle.R;
import com.syvilor.svgsource.data.remote.PuzzleApi;
import com.syvilor.svgsource.model.db.AppDatabase;
import com.syvilor.svgsource.model.db.CategoryModel;
import com.syvilor.svgsource.model.db.ImageModel;
import com.syvilor.svgsource.model.db.ImageRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import puzzleserver.PuzzleServer;

/** The puzzle catalogue on MainActivity's gallery page, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    /**
     * These fields are static so the other test class can read them. startServer replaces them
     * before every test.
     */
    static PuzzleServer server;
    static ImageRepository repository;

    /** Empty Room, the stand-in server up and PuzzleApi pointed at it, no purchases. */
    static void startServer() throws Exception {
        server = PuzzleServer.start();
        // This is set before any activity starts, so the activity's requests reach this server.
        PuzzleApi.baseUrl = server.baseUrl();
        com.android.billingclient.api.BillingClient.clearPurchasesForTest();
        AppDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        // The tables are cleared on an io thread, and blockingAwait holds the test until every
        // table is empty.
        Completable.fromAction(db::clearAllTables).subscribeOn(Schedulers.io()).blockingAwait();
        repository = new ImageRepository(RuntimeEnvironment.getApplication());
    }

    static <T> T get(Single<T> single) {
        // The query runs on an io thread. blockingGet waits for the value or rethrows the error.
        return single.subscribeOn(Schedulers.io()).blockingGet();
    }

    @SuppressWarnings("unchecked")
    static List<ImageModel> stored(int categoryId) {
        // The cast is needed because getItemsByCategory's Single does not carry List<ImageModel>
        // as its type.
        return (List<ImageModel>) get(repository.getItemsByCategory(categoryId));
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The loop polls up to 1000 times with 10 ms sleeps, idling the main looper each time so
        // posted results get delivered. It fails the test instead of returning false.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("not reached in 10 s");
    }

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Before
    public void setUp() throws Exception {
        startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstRunFetchesConfigIntoRoomAndTabs() throws Exception {
        TabLayout tabs = start().findViewById(R.id.tabs);
        // The server's config has three categories, and categories 1 and 2 hold two puzzles each.
        waitFor(() -> tabs.getTabCount() == 3);
        assertEquals("Animals", tabs.getTabAt(0).getText());
        assertEquals("Flowers", tabs.getTabAt(1).getText());
        assertEquals("New", tabs.getTabAt(2).getText());
        assertEquals(3, get(repository.getPuzzleGroups()).size());
        assertEquals(2, stored(1).size());
        assertEquals(2, stored(2).size());
    }

    @Test
    public void laterRunShowsStoredCategoriesAndRefreshes() throws Exception {
        get(repository.insertPuzzleGroups(Collections.singletonList(new CategoryModel(1, 1, "Stored", 0, 0, 0, 255))));
        TabLayout tabs = start().findViewById(R.id.tabs);
        waitFor(() -> tabs.getTabCount() == 1);
        assertEquals("Stored", tabs.getTabAt(0).getText());
        // the refresh stores the server's categories and puzzles for the next run
        waitFor(() -> get(repository.getPuzzleGroups()).size() == 3 && stored(2).size() == 2);
    }

    @Test
    public void noConnectionAndServerErrorShowTheirLayouts() throws Exception {
        // A host that cannot be resolved counts as no connection, not a server error.
        PuzzleApi.baseUrl = "http://puzzles.invalid/";
        MainActivity offline = start();
        waitFor(() -> offline.findViewById(R.id.categories_no_connection).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, offline.findViewById(R.id.categories_server_error).getVisibility());

        // The error/ prefix makes the server answer with errors, which leads to the server-error
        // layout and no tabs.
        PuzzleApi.baseUrl = server.baseUrl() + "error/";
        MainActivity failing = start();
        waitFor(() -> failing.findViewById(R.id.categories_server_error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, failing.findViewById(R.id.categories_no_connection).getVisibility());
        assertEquals(0, ((TabLayout) failing.findViewById(R.id.tabs)).getTabCount());
    }
}
