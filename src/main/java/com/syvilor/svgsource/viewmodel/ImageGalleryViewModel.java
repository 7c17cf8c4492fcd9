/*
 * Drives the gallery's launch flow. loadData shows cached categories from ImageRepository at once
 * and refreshes them from the server once per view model; when the cache is empty, it waits for
 * the server copy instead. The remote request is signed with a SHA-256 hash, and the response is
 * turned into CategoryModel rows and stored with their puzzles before being posted. Outcomes reach
 * the UI as LiveData: the category list, a loading flag, and no-connection and server-error events
 * that the observe methods reset to false. The class also reads and writes the hints record and
 * saves single ImageModel changes, each as a background repository call.
 */
package com.syvilor.svgsource.viewmodel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.hash.Hashing;

import com.polygono.puzzle.R;
import com.syvilor.svgsource.DragEventListener;
import com.syvilor.svgsource.PuzzleActivity;
import com.syvilor.svgsource.model.db.CategoryModel;
import com.syvilor.svgsource.model.db.HintsModel;
import com.syvilor.svgsource.model.db.ImageModel;
import com.syvilor.svgsource.model.db.ImageRepository;
import com.syvilor.svgsource.data.remote.Category;
import com.syvilor.svgsource.data.remote.PuzzleApi;
import com.syvilor.svgsource.data.remote.PuzzleResponse;
import com.syvilor.svgsource.view.CategoryFragment;
import com.syvilor.svgsource.view.MyWorksFragment;

import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ImageGalleryViewModel extends AndroidViewModel {

    /**
     * Shared value that CategoryViewModel's constructor passes as the premium state.
     */
    public static int defaultStatus = 2;
    public String tag = "ImageGalleryViewModel";
    private MutableLiveData<List<CategoryModel>> categoryModels = new MutableLiveData<>();
    private MutableLiveData<Boolean> noConnectionEvent = new MutableLiveData<>();
    private MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private MutableLiveData<Boolean> serverErrorEvent = new MutableLiveData<>();
    /**
     * Set once the first background refresh has been started, so further cached emissions in
     * loadData don't send another request for the life of this view model.
     */
    private boolean updating = false;
    private ImageRepository repository;
    /**
     * Replaced on every loadHintsCount call; getHintsCount hands out whichever instance was
     * assigned last.
     */
    private LiveData<HintsModel> hintsCount;

    public ImageGalleryViewModel(Application app) {
        super(app);
        repository = new ImageRepository(app);
        hintsCount = loadHintsCount();
    }

    /**
     * Maps each remote Category to a CategoryModel, keeping its id, order, title and the four
     * background colour parts, then stores the groups and their puzzles. The two inserts are
     * subscribed separately on the io scheduler, so neither waits for the other. The new list is
     * posted and loading cleared only when hasItems is false, meaning the cache was empty; with
     * cached items already shown, the refresh only updates the database.
     */
    public void cacheReceivedData(PuzzleResponse response, final boolean hasItems) {
        Log.d(tag, "LAUNCH_FLOW cacheReceivedData hasItems: " + hasItems);
        final List<CategoryModel> models = new ArrayList<>();
        List<Category> categories = response.getCategories();
        for (Category cat :
                categories) {
            models.add(new CategoryModel(
                    cat.getId(),
                    cat.getOrder(),
                    cat.getTitle(),
                    cat.getBgR(),
                    cat.getBgG(),
                    cat.getBgB(),
                    cat.getBgA()
            ));
        }

        repository.insertPuzzleGroups(models)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<List<Long>>() {
                    @Override
                    public void accept(List<Long> longs) throws Exception {
                        Log.d(tag, "LAUNCH_FLOW saved categories: " + longs);
                    }
                });

        repository.insertPuzzles(models, categories)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<List<Long>>() {
                    @Override
                    public void accept(List<Long> longs) throws Exception {
                        if (!hasItems) {
                            // postValue is required here because this consumer runs on an io
                            // thread, with no observeOn back to the main thread.
                            categoryModels.postValue(models);
                            loading.postValue(false);
                        }
                    }
                });
    }

    public MutableLiveData<List<CategoryModel>> getCategoryModels() {
        return categoryModels;
    }

    /**
     * Builds the signed request and fetches the config. hasItems is only passed on to
     * cacheReceivedData, where it decides whether the result is posted.
     */
    public void getCategoriesFromRemoteDataSource(final String folderName, final boolean hasItems) {
        Log.d(tag, "LAUNCH_FLOW getCategoriesFromRemoteDataSource() " + folderName + " has items: " + hasItems);
        // The key is the concatenation of three static values; it is used only inside the hashed
        // text and is never sent itself.
        String apiKey = PuzzleActivity.storedKey + CategoryFragment.HEX_TOKEN + PuzzleApi.apiKey;
        String signname = DragEventListener.dragPrefix + folderName;
        String dragname = getApplication().getResources().getString(R.string.app_name) + MyWorksFragment.FOLDER_NAME;
        // Current time in milliseconds as a decimal string; the same string is both hashed and
        // sent as its own parameter.
        String tdatetime = "" + new Date().getTime();
        // The request token is a hash over timestamp, sign name and key
        String signable = tdatetime + signname + apiKey;
        // Hex SHA-256 of the UTF-8 bytes of signable. For example, with tdatetime "123", signname
        // "Sx" and apiKey "K", the hashed text is "123SxK", and the header value becomes "Token
        // token=" followed by 64 hex digits.
        final String keyHash = Hashing.sha256().hashString(signable, StandardCharsets.UTF_8).toString();
        // Requests page 1 only; no further pages are fetched.
        fetchCategoriesRemote("Token token=" + keyHash, tdatetime, signname, dragname, 1)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PuzzleResponse>() {
                    @Override
                    public void onError(Throwable throwable) {
                        Log.e(tag, "onError: " + throwable.getCause());
                        if (throwable instanceof UnknownHostException) {
                            Log.d(tag, "No fucking connection");
                            noConnectionEvent.postValue(true);
                        } else {
                            serverErrorEvent.postValue(true);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        Log.e(tag, "onSubscribe: ");
                    }

                    @Override
                    public void onComplete() {
                        Log.w(tag, "onComplete: All Done!");
                    }

                    @Override
                    public void onNext(PuzzleResponse categoryResponse) {
                        Log.d(tag, "onNext");
                        if (categoryResponse != null) {
                            Log.w(tag, "OnNext - Response is Ok");
                            Log.w(tag, "categories size: " + categoryResponse.getCategories().size());
                            Log.w(tag, "categories Strings: " + categoryResponse.toString());
                            cacheReceivedData(categoryResponse, hasItems);

                        } else {
                            Log.w(tag, "OnNext - Response NOT Ok");
                        }
                    }
                });
    }

    public LiveData<HintsModel> getHintsCount() {
        return hintsCount;
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<Boolean> getNoConnectionEvent() {
        return noConnectionEvent;
    }

    public MutableLiveData<Boolean> getServerErrorEvent() {
        return serverErrorEvent;
    }

    /**
     * Inserts the hints record, while updateHintsCount updates an existing one; both ignore the
     * result.
     */
    public void updateHint(HintsModel model) {
        repository.insertHints(model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Entry point of the launch flow: posts loading true, then reads the cached groups on the io
     * scheduler. With an empty cache it fetches remotely with hasItems false, so the response is
     * posted once stored. With cached groups it posts them, clears loading at once, and then runs
     * one background refresh with hasItems true.
     */
    public void loadData(final String folderName) {
        Log.d(tag, "LAUNCH_FLOW loadData");
        loading.postValue(true);
        repository.getPuzzleGroups()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<CategoryModel>>() {
                    @Override
                    public void accept(List<CategoryModel> categoryModels) throws Exception {
                        Log.d(tag, "LAUNCH_FLOW from repository: " + categoryModels);
                        if (categoryModels.isEmpty()) {
                            Log.d(tag, "LAUNCH_FLOW categoryModels is empty");
                            getCategoriesFromRemoteDataSource(folderName, false);
                        } else {
                            Log.d(tag, "LAUNCH_FLOW categoryModels is NOT empty");
                            // The outer field is named explicitly because the consumer's parameter
                            // categoryModels shadows it.
                            ImageGalleryViewModel.this.categoryModels.postValue(categoryModels);
                            loading.postValue(false);
                            Log.d(tag, "LAUNCH_FLOW categoryModels " + categoryModels);
                            if (!updating) {
                                Log.d(tag, "LAUNCH_FLOW categoryModels is Updating: " + updating);
                                getCategoriesFromRemoteDataSource(folderName, true);
                                updating = true;
                            } else {
                                Log.d(tag, "LAUNCH_FLOW categoryModels is not updating: " + updating);
                            }
                        }
                    }
                });
    }

    /**
     * Assigns and returns the repository's hints LiveData; observers attached to an earlier
     * instance keep watching that instance.
     */
    public LiveData<HintsModel> loadHintsCount() {
        Log.d(tag, "loadHintsCount()");
        return hintsCount = repository.getHints();
    }

    public Observable<PuzzleResponse> fetchCategoriesRemote(String key, String tdatetime, String signname, String dragname, int page) {
        Log.d(tag, "load categories and puzzels");
        Observable<PuzzleResponse> response =
                PuzzleApi.getInstance()
                        .fetchPuzzleConfig(key, tdatetime, signname, dragname, page);
        return response;
    }

    /**
     * Resets the event to false, so a later true from the fetch's error handler arrives as a fresh
     * value; observeServerErrorEvent does the same for the server-error event.
     */
    public void observeNoConnectionEvent() {
        Log.d(tag, "startObserveNoConnectionEvent ");
        noConnectionEvent.postValue(false);
    }

    /**
     * Only sets loading to true; loadData or cacheReceivedData clears it.
     */
    public void observeLoadingEvent() {
        Log.d(tag, "startObserveLoadingEvent ");
        loading.postValue(true);
    }

    public void observeServerErrorEvent() {
        Log.d(tag, "startObserveServerErrorEvent ");
        serverErrorEvent.postValue(false);
    }

    public void updateHintsCount(HintsModel model) {
        repository.updateHints(model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Saves the model in the background the same way as CategoryViewModel.updateImageModel,
     * ignoring the result.
     */
    public void updateImageModelRecord(final ImageModel model) {
        Log.d(tag, "updateImageModel!");
        repository.updateItem(model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }
}
