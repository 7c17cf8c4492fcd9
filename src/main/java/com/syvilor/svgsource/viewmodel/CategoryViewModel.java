/*
 * Holds the state for a category's puzzle list: it reads cached ImageModel rows from
 * ImageRepository, fills in missing SVG markup by downloading it through PuzzleApi, and writes
 * each filled model back to the repository. Results reach the UI through four MutableLiveData
 * fields (the category list, a single model, a loading flag and an empty-list flag), all set with
 * postValue. The download methods act only on models whose xml is still null or empty.
 * startObserveLoadingEvent and observeEmptyEvent put the two flags back into their starting state
 * before a load.
 */
package com.syvilor.svgsource.viewmodel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.syvilor.svgsource.model.db.ImageModel;
import com.syvilor.svgsource.model.db.ImageRepository;
import com.syvilor.svgsource.data.remote.PuzzleApi;

import java.net.UnknownHostException;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class CategoryViewModel extends AndroidViewModel {
    public String tag = "CategoryViewModel";
    private MutableLiveData<List<ImageModel>> categories = new MutableLiveData<>();
    private MutableLiveData<ImageModel> imageModel = new MutableLiveData<>();
    private MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private MutableLiveData<Boolean> emptyEvent = new MutableLiveData<>();
    private ImageRepository repository;

    public CategoryViewModel(Application app) {
        super(app);
        repository = new ImageRepository(app);
        loadImageModelByStatus(ImageGalleryViewModel.defaultStatus);
    }

    /**
     * Starts one SVG download per model whose xml is null or empty, passing the model's index so
     * the result is written back into the same list slot. For example, with three models where
     * only index 1 has empty xml, one request goes out for models.get(1).getXmlUrl() and the other
     * two are left as they are. The loading flag is posted false as soon as the requests are
     * issued, and each download completes later on the main thread.
     */
    public void fillImageModelsWithSvg(List<ImageModel> models) {
        Log.d(tag, "fillImageModelsWithSVG()");
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).getXml() == null || models.get(i).getXml().isEmpty()) {
                Log.d(tag, "xml null! load it");
                loadSvgIntoModel(models, i, models.get(i).getXmlUrl());
            } else {
                Log.d(tag, "xml not null ");
            }
        }
        loading.postValue(false);
    }

    public MutableLiveData<List<ImageModel>> getCategories() {
        return categories;
    }

    public MutableLiveData<Boolean> getEmptyEvent() {
        return emptyEvent;
    }

    public MutableLiveData<ImageModel> getImageModel() {
        return imageModel;
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    /**
     * Reads one category's cached models on the io scheduler. Each emission replaces the category
     * list and clears loading. An empty result also posts true to emptyEvent, which
     * observeEmptyEvent sets back to false.
     */
    public void loadAllCachedImagesByCategoryId(int category) {
        Log.d(tag, "LAUNCH_FLOW loadAllChacehdImagesByCategoryId category: " + category);
        repository.getItemsByCategory(category)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ImageModel>>() {
                    @Override
                    public void accept(List<ImageModel> models) throws Exception {
                        Log.d(tag, "LAUNCH_FLOW onAccept category: " + models);
                        categories.postValue(models);
                        loading.postValue(false);
                        if (models.isEmpty()) {
                            emptyEvent.postValue(true);
                        }
                    }
                });
    }

    /**
     * Returns the repository's live query for models with the given premium state; nothing is
     * stored here, so the caller has to observe the returned LiveData itself.
     */
    public LiveData<List<ImageModel>> loadImageModelByStatus(int status) {
        Log.d(tag, "loadImageModelbyStatus status: " + status);
        return repository.observeItemsByPremiumState(status);
    }

    /**
     * Shared by both loaders below, which attach their own schedulers and observers to the
     * returned stream.
     */
    public Observable<String> fetchSvgString(final String url){
        Log.d(tag, "load categories and puzzels");
        return PuzzleApi.getInstance()
                .fetchSvg(url);
    }

    /**
     * pos must stay a valid index into models while the download runs, because onNext writes into
     * models.get(pos). The list is changed in place on the main thread and then persisted through
     * updateImageModel. Errors are only logged, so a failed download leaves that model's xml blank
     * for the next fill pass.
     */
    public void loadSvgIntoModel(final List<ImageModel> models, final int pos, final String svgLink) {
        fetchSvgString(svgLink)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onError(Throwable throwable) {
                        Log.e(tag, "onError: " + throwable);
                        Log.e(tag, "onError: " + throwable.getCause());
                        if (throwable instanceof UnknownHostException) {
                            Log.d(tag, "No fucking connection");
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
                    public void onNext(String svg) {
                        Log.d(tag, "onNext");
                        if (svg != null) {
                            models.get(pos).setXml(svg);
                            updateImageModel(models.get(pos));
                        } else {
                            Log.w(tag, "OnNext - Response NOT Ok");
                        }
                    }
                });
    }

    /**
     * Runs the same download as loadSvgIntoModel for a single model, but after saving it also
     * posts the model to imageModel, so an observer receives it once its markup has arrived.
     */
    public void loadSvgForImageModel(final ImageModel model) {
        Log.d(tag, "loadStringFromSVGLinkForOneImageModel() ");
        fetchSvgString(model.getXmlUrl())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onError(Throwable throwable) {
                        if (throwable instanceof UnknownHostException) {
                            Log.d(tag, "No fucking connection");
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
                    public void onNext(String svgString) {
                        Log.d(tag, "onNext");
                        if (svgString != null) {
                            model.setXml(svgString);
                            updateImageModel(model);
                            imageModel.postValue(model);
                        } else {
                            Log.w(tag, "OnNext - Response NOT Ok");
                        }
                    }
                });
    }

    /**
     * Resets emptyEvent to false, so a later true from loadAllCachedImagesByCategoryId arrives as
     * a new value.
     */
    public void observeEmptyEvent() {
        Log.d(tag, "startObserveEmptyEvent ");
        emptyEvent.postValue(false);
    }

    /**
     * Sets loading to true; fillImageModelsWithSvg and loadAllCachedImagesByCategoryId are the
     * calls that set it back to false.
     */
    public void startObserveLoadingEvent() {
        Log.d(tag, "startObserveLoadingEvent ");
        loading.postValue(true);
    }

    /**
     * Saves the model on the io scheduler; the completion result is ignored.
     */
    public void updateImageModel(final ImageModel model) {
        Log.d(tag, "updateImageModel!");
        repository.updateItem(model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }
}
