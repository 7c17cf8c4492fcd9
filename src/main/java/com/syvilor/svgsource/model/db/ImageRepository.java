/*
 * Gives the rest of the app RxJava and LiveData access to the image, vector, category and hints
 * tables. The constructor takes four DAOs from AppDatabase.getInstance. Most methods wrap one DAO
 * call in Single.fromCallable or Completable.fromAction, so nothing touches the database until
 * someone subscribes. The call then runs on that subscriber's scheduler, once per subscription.
 * insertPuzzles also turns downloaded categories and puzzles into ImageModel rows, and the two
 * LiveData methods return the DAO's LiveData unchanged.
 */
package com.syvilor.svgsource.model.db;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.syvilor.svgsource.SvgSampleData;
import com.syvilor.svgsource.VectorElement;
import com.syvilor.svgsource.data.remote.Category;
import com.syvilor.svgsource.data.remote.Puzzle;
import com.syvilor.svgsource.data.remote.PuzzleApi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.Completable;
import io.reactivex.functions.Action;

public class ImageRepository {

    /**
     * Log tag, used by insertPuzzles.
     */
    public String tag = "Repository";
    private VectorElementDao vectorDao;
    private ImageModelDao imageDao;
    private CategoryDao puzzleGroupDao;
    private HintsDao hintsDao;

    /**
     * Fetches the DAOs once per repository instance from the database object that
     * AppDatabase.getInstance returns for this application.
     */
    public ImageRepository(Application application) {
        AppDatabase appDatabase = AppDatabase.getInstance(application);
        vectorDao = appDatabase.vectorDao();
        imageDao = appDatabase.imageDao();
        puzzleGroupDao = appDatabase.categoryDao();
        hintsDao = appDatabase.hintsDao();
    }

    public Completable deleteVectorsByImageName(final String imageName) {
        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                vectorDao.deleteVectorsByImageName(imageName);
            }
        });
    }

    public Single<List<Long>> insertPuzzleGroups(final List<CategoryModel> categoryModels) {
        return Single.fromCallable(new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                return puzzleGroupDao.insertAll(categoryModels);
            }
        });
    }

    public Completable insertHints(final HintsModel hints) {
        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                hintsDao.insert(hints);
            }
        });
    }

    /**
     * Builds one ImageModel for each puzzle in every category and inserts them as a single batch;
     * the Single emits the row ids from insertItems.
     */
    public Single<List<Long>> insertPuzzles(final List<CategoryModel> categoryModels, final List<Category> categories) {
        // Logged when the Single is built, not when it is subscribed and the rows are written.
        Log.d(tag, "LAUNCH_FLOW insertPuzzles ");
        return Single.fromCallable(new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                // The list is built in full before insertItems runs, so a failure while converting
                // any puzzle, such as parseInt rejecting a non-numeric category id, inserts
                // nothing and ends the Single with that error.
                List<ImageModel> list = new ArrayList<>();
                for (Category category : categories) {
                    for (Puzzle puzzle : category.getPuzzles()) {
                        // The name joins the category title and the puzzle id, so a title of
                        // Animals with id 12 gives Animals12; each URL is PuzzleApi.baseUrl
                        // followed by the puzzle's value, xml starts as null and inProgress as
                        // false.
                        ImageModel imageModel = new ImageModel(puzzle.getId(),
                                category.getTitle() + String.valueOf(puzzle.getId()),
                                PuzzleApi.baseUrl + puzzle.getSvgUrl(),
                                null,
                                PuzzleApi.baseUrl + puzzle.getThumbnailUrl(),
                                PuzzleApi.baseUrl + puzzle.getBgUrl(),
                                false,
                                puzzle.getState(),
                                Integer.parseInt(puzzle.getPuzzleCategoryId()),
                                puzzle.getNewState());
                        list.add(imageModel);

                    }
                }
                // insertItems ignores ids that are already stored, so puzzles saved earlier keep
                // their stored xml, inProgress and other values instead of being reset by this
                // download.
                return imageDao.insertItems(list);
            }
        });
    }

    public Completable insertVector(final VectorElement vectorElement) {
        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                vectorDao.insertVector(vectorElement);
            }
        });
    }


    public Single<List<CategoryModel>> getPuzzleGroups() {
        return Single.fromCallable(new Callable<List<CategoryModel>>() {
            @Override
            public List<CategoryModel> call() throws Exception {
                return puzzleGroupDao.getAll();
            }
        });
    }

    public Single<List<ImageModel>> getInProgressItems() {
        return Single.fromCallable(new Callable<List<ImageModel>>() {
            @Override
            public List<ImageModel> call() throws Exception {
                return imageDao.getInProgressItems();
            }
        });
    }

    /**
     * Returns a raw Single, and both branches emit a List of ImageModel.
     */
    public Single getItemsByCategory(final int categoryId) {

        // A categoryId equal to SvgSampleData.newPuzzlesCategoryId returns the new_status 1 items
        // instead of a category lookup. A category with that id can't be listed through this method.
        if (categoryId == SvgSampleData.newPuzzlesCategoryId) {
            return Single.fromCallable(new Callable<List<ImageModel>>() {
                @Override
                public List<ImageModel> call() throws Exception {
                    return imageDao.getNewStatusItems();
                }
            });
        } else {
            return Single.fromCallable(new Callable<List<ImageModel>>() {
                @Override
                public List<ImageModel> call() throws Exception {
                    return imageDao.getByCategoryId(categoryId);
                }
            });
        }

    }

    public Single<List<VectorElement>> getVectorElements(final String imageName) {
        return Single.fromCallable(new Callable<List<VectorElement>>() {
            @Override
            public List<VectorElement> call() throws Exception {
                return vectorDao.getVectorElements(imageName);
            }
        });
    }

    /**
     * Passed straight through from the DAO without Rx wrapping, unlike the other reads.
     */
    public LiveData<HintsModel> getHints() {
        return hintsDao.getHints();
    }

    /**
     * Passes through the LiveData built in ImageModelDaoImpl.observeByPremiumState, which queries
     * again whenever the ImageModel table changes.
     */
    public LiveData<List<ImageModel>> observeItemsByPremiumState(int state) {
        return imageDao.observeByPremiumState(state);
    }

    public Completable updateHints(final HintsModel hints) {
        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                hintsDao.update(hints);
            }
        });
    }

    /**
     * The update runs only when the Completable is subscribed, and it rewrites the whole row with
     * the model's current field values, matched by id.
     */
    public Completable updateItem(final ImageModel imageModel) {
        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                imageDao.updateItem(imageModel);
            }
        });
    }


}
