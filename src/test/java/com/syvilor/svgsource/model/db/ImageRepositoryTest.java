/*
 * Tests ImageRepository over the real AppDatabase, emptied before each test. A config in JSON form
 * is parsed with Gson into categories, stored as CategoryModel groups, and then expanded into
 * ImageModel puzzles. Placed VectorElement rows are stored and deleted by image name, and the
 * hints row is watched through LiveData. get and run subscribe on the io scheduler and block,
 * while awaitLast idles the main looper so LiveData can deliver.
 */
package com.syvilor.svgsource.model.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.syvilor.svgsource.VectorElement;
import com.syvilor.svgsource.data.remote.Category;
import com.syvilor.svgsource.data.remote.PuzzleApi;
import com.syvilor.svgsource.data.remote.PuzzleResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class ImageRepositoryTest {
    /**
     * Single quotes parse because Gson reads leniently. Birds has order 2 and Trees order 1, so
     * the stored order differs from the order in the file.
     */
    private static final String CONFIG = "{'categories':["
            + "{'id':1,'order':2,'title':'Birds','bg_r':10,'bg_g':20,'bg_b':30,'bg_a':255,'puzzles':["
            + "{'id':101,'state':0,'new':0,'svgUrl':'svg/101.svg','thumbnailUrl':'t/101.png','bgUrl':'b/101.png','puzzle_category_id':'1'},"
            + "{'id':102,'state':1,'new':1,'svgUrl':'svg/102.svg','thumbnailUrl':'t/102.png','bgUrl':'b/102.png','puzzle_category_id':'1'}]},"
            + "{'id':2,'order':1,'title':'Trees','bg_r':40,'bg_g':50,'bg_b':60,'bg_a':128,'puzzles':["
            + "{'id':201,'state':2,'new':0,'svgUrl':'svg/201.svg','thumbnailUrl':'t/201.png','bgUrl':'b/201.png','puzzle_category_id':'2'}]}]}";

    private ImageRepository repository;

    @Before
    public void setUp() {
        AppDatabase database = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        run(Completable.fromAction(database::clearAllTables));
        repository = new ImageRepository(RuntimeEnvironment.getApplication());
    }

    private static <T> T get(Single<T> single) {
        return single.subscribeOn(Schedulers.io()).blockingGet();
    }

    private static void run(Completable completable) {
        completable.subscribeOn(Schedulers.io()).blockingAwait();
    }

    @SuppressWarnings("unchecked")
    private List<ImageModel> itemsOf(int categoryId) {
        // The cast is unchecked, hence the suppression on the method.
        return (List<ImageModel>) get(repository.getItemsByCategory(categoryId));
    }

    @Test
    public void storesCategoriesAndPuzzlesAndKeepsProgress() {
        List<Category> categories = new Gson().fromJson(CONFIG, PuzzleResponse.class).getCategories();
        List<CategoryModel> models = new ArrayList<>();
        for (Category cat : categories) {
            models.add(new CategoryModel(cat.getId(), cat.getOrder(), cat.getTitle(),
                    cat.getBgR(), cat.getBgG(), cat.getBgB(), cat.getBgA()));
        }
        get(repository.insertPuzzleGroups(models));
        get(repository.insertPuzzles(models, categories));

        List<CategoryModel> groups = get(repository.getPuzzleGroups());
        assertEquals(2, groups.size());
        // Groups come back sorted by order, so Trees (1) comes before Birds (2).
        assertEquals("Trees", groups.get(0).getTittle());
        assertEquals(128, groups.get(0).getBgA());
        assertEquals("Birds", groups.get(1).getTittle());
        assertEquals(30, groups.get(1).getBgB());

        List<ImageModel> birds = itemsOf(1);
        assertEquals(2, birds.size());
        ImageModel first = birds.get(0);
        // The puzzle name is the category title followed by the puzzle id.
        assertEquals("Birds101", first.getName());
        // Relative svgUrl and bgUrl values are stored with PuzzleApi.baseUrl in front.
        assertEquals(PuzzleApi.baseUrl + "svg/101.svg", first.getXmlUrl());
        assertEquals(PuzzleApi.baseUrl + "b/101.png", first.getBgUrl());
        assertEquals(1, birds.get(1).getPremiumState());
        assertEquals(2, itemsOf(2).get(0).getPremiumState());

        // Category id 12 returns only puzzle 102, the single entry whose 'new' is 1.
        List<ImageModel> fresh = itemsOf(12);
        assertEquals(1, fresh.size());
        assertEquals(102, fresh.get(0).getId());

        first.setInProgress(true);
        first.setXml("<svg/>");
        run(repository.updateItem(first));
        get(repository.insertPuzzles(models, categories));
        List<ImageModel> inProgress = get(repository.getInProgressItems());
        assertEquals(1, inProgress.size());
        assertEquals("<svg/>", inProgress.get(0).getXml());
    }

    private static VectorElement element(String imageName, String id, int position) {
        VectorElement element = new VectorElement();
        element.setImageName(imageName);
        element.setId(id);
        element.setAcceptedPosition(position);
        element.setTagType("polygon");
        return element;
    }

    @Test
    public void placedElementsReadBackInOrderAndDeleteByImageName() {
        // Rows are inserted in the order 3, 1, 2, and they must come back sorted by accepted
        // position.
        for (int position : new int[]{3, 1, 2}) {
            run(repository.insertVector(element("Birds101", "p" + position, position)));
        }
        // A row under another image name checks that the delete below only removes rows for
        // Birds101.
        run(repository.insertVector(element("Trees201", "q1", 1)));

        List<String> ids = new ArrayList<>();
        for (VectorElement element : get(repository.getVectorElements("Birds101"))) {
            ids.add(element.getId());
        }
        assertEquals(Arrays.asList("p1", "p2", "p3"), ids);

        run(repository.deleteVectorsByImageName("Birds101"));
        assertTrue(get(repository.getVectorElements("Birds101")).isEmpty());
        assertEquals(1, get(repository.getVectorElements("Trees201")).size());
    }

    private static void awaitLast(List<Integer> values, int expected) throws InterruptedException {
        // Polls at most 250 times with a 20 ms sleep, about 5 s, until the last recorded value
        // equals expected. Earlier emissions are ignored.
        for (int i = 0; i < 250 && (values.isEmpty() || values.get(values.size() - 1) != expected); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(Integer.valueOf(expected), values.isEmpty() ? null : values.get(values.size() - 1));
    }

    @Test
    public void hintsLiveDataEmitsAfterInsertAndUpdate() throws InterruptedException {
        final List<Integer> counts = new ArrayList<>();
        // The observer is registered with observeForever, so it has no lifecycle. Null values are
        // skipped, so only stored counts are recorded.
        repository.getHints().observeForever(hints -> {
            if (hints != null) {
                counts.add(hints.getCount());
            }
        });
        run(repository.insertHints(new HintsModel(3)));
        awaitLast(counts, 3);
        run(repository.updateHints(new HintsModel(5)));
        // The update replaces the count, so the last emission becomes 5.
        awaitLast(counts, 5);
    }
}
