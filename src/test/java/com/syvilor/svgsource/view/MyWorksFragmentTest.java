/*
 * Drives the main activity through CatalogueTest's shared helpers, against a server started before
 * and stopped after each test. Once the catalogue rows are stored and the works screen shows its
 * empty view, the test marks one row in progress and writes a PNG thumbnail under that row's name.
 * It then switches to the gallery and back, so the works screen is shown again after the row and
 * the file exist. It checks that the grid shows that thumbnail, hides the empty view and opens
 * PuzzleActivity with the row when the item is tapped.
 */
package com.syvilor.svgsource.view;

import static com.syvilor.svgsource.view.CatalogueTest.get;
import static com.syvilor.svgsource.view.CatalogueTest.repository;
import static com.syvilor.svgsource.view.CatalogueTest.stored;
import static com.syvilor.svgsource.view.CatalogueTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.polygono.puzzle.R;
import com.syvilor.svgsource.PuzzleActivity;
import com.syvilor.svgsource.model.db.ImageModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.OutputStream;

/** My works lists the puzzles in progress with the thumbnails PuzzleActivity saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyWorksFragmentTest {

    @Before
    public void setUp() throws Exception {
        CatalogueTest.startServer();
    }

    @After
    public void tearDown() {
        CatalogueTest.server.stop();
    }

    @Test
    public void listsPuzzlesInProgressWithSavedThumbnailsAndReopensThem() throws Exception {
        MainActivity activity = CatalogueTest.start();
        // Waits until both rows returned by stored(1) carry XML, so the grid's downloads have
        // finished before one of those rows is changed.
        waitFor(() -> stored(1).size() == 2 && stored(1).stream().allMatch(m -> m.getXml() != null));
        activity.findViewById(R.id.my_works).performClick();
        // With nothing in progress the empty view must be visible; this is the baseline that the
        // later GONE check is compared against.
        waitFor(() -> activity.findViewById(R.id.no_works) != null
                && activity.findViewById(R.id.no_works).getVisibility() == View.VISIBLE);

        // what PuzzleActivity leaves after a placed piece: the row in progress (its SVG
        // downloaded by the grid) and a thumbnail file under the puzzle's name
        ImageModel played = stored(1).get(0);
        played.setInProgress(true);
        get(repository.updateItem(played).toSingleDefault(true));
        Bitmap thumb = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        thumb.eraseColor(0xFF2633D1);
        // The file name is exactly the puzzle's name, written to the app's private files
        // directory.
        try (OutputStream out = activity.openFileOutput(played.getName(), Context.MODE_PRIVATE)) {
            thumb.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        activity.findViewById(R.id.image_gallery).performClick();
        activity.findViewById(R.id.my_works).performClick();
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.works_grid)).getChildCount() == 1);
        View item = ((RecyclerView) activity.findViewById(R.id.works_grid)).getChildAt(0);
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) item.findViewById(R.id.image_thumbnail)).getDrawable();
        // The width 20 and the pixel at (19, 9), the bottom-right corner of the 20x10 bitmap, show
        // the drawable was decoded from the file written above.
        assertEquals(20, shown.getBitmap().getWidth());
        assertEquals(0xFF2633D1, shown.getBitmap().getPixel(19, 9));
        assertEquals(View.GONE, activity.findViewById(R.id.no_works).getVisibility());

        item.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PuzzleActivity.class.getName(), started.getComponent().getClassName());
        // The extra is read back under the key "image_model_key", and its name must be that of
        // stored(1).get(0).
        assertEquals("Animals101", ((ImageModel) started.getParcelableExtra("image_model_key")).getName());
    }
}
