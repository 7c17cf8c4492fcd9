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

    public void loadAllCachedImagesByCategoryId(int category) {
        Log.d(tag, "LAUNCH_FLOW loadAllChacehdImagesByCategoryId category: " + category);
        repository.getItemsByCategory(category)
                .g(d.a.t.a_2.a())
                .c(d.a.n.b.a_2.a())
                .d(new d.a.q.c_2<List<ImageModel>>() {
                    @Override
                    public void a(List<ImageModel> models) throws Exception {
                        Log.d(tag, "LAUNCH_FLOW onAccept category: " + models);
                        categories.postValue(models);
                        loading.postValue(false);
                        if (models.isEmpty()) {
                            emptyEvent.postValue(true);
                        }
                    }
                });
    }

    public LiveData<List<ImageModel>> loadImageModelByStatus(int status) {
        Log.d(tag, "loadImageModelbyStatus status: " + status);
        return repository.observeItemsByPremiumState(status);
    }

    public d.a.g<String> fetchSvgString(final String url){
        Log.d(tag, "load categories and puzzels");
        d.a.g<String> stringG = PuzzleApi.getInstance()
                .fetchSvg(url);
        return stringG;
    }

    public void loadSvgIntoModel(final List<ImageModel> models, final int pos, final String svgLink) {
        fetchSvgString(svgLink)
                .i(d.a.t.a_2.b())
                .d(d.a.n.b.a_2.a())
                .a(new d.a.i<String>() {
                    @Override
                    public void a(Throwable throwable) {
                        Log.e(tag, "onError: " + throwable);
                        Log.e(tag, "onError: " + throwable.getCause());
                        if (throwable instanceof UnknownHostException) {
                            Log.d(tag, "No fucking connection");
                        }
                    }

                    @Override
                    public void b(d.a.o.b_2 disposable) {
                        Log.e(tag, "onSubscribe: ");
                    }

                    @Override
                    public void c() {
                        Log.w(tag, "onComplete: All Done!");
                    }

                    @Override
                    public void h(String svg) {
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

    public void loadSvgForImageModel(final ImageModel model) {
        Log.d(tag, "loadStringFromSVGLinkForOneImageModel() ");
        fetchSvgString(model.getXmlUrl())
                .i(d.a.t.a_2.b())
                .d(d.a.n.b.a_2.a())
                .a(new d.a.i<String>() {
                    @Override
                    public void a(Throwable throwable) {
                        if (throwable instanceof UnknownHostException) {
                            Log.d(tag, "No fucking connection");
                        }
                    }

                    @Override
                    public void b(d.a.o.b_2 disposable) {
                        Log.e(tag, "onSubscribe: ");
                    }

                    @Override
                    public void c() {
                        Log.w(tag, "onComplete: All Done!");
                    }

                    @Override
                    public void h(String svgString) {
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

    public void observeEmptyEvent() {
        Log.d(tag, "startObserveEmptyEvent ");
        emptyEvent.postValue(false);
    }

    public void startObserveLoadingEvent() {
        Log.d(tag, "startObserveLoadingEvent ");
        loading.postValue(true);
    }

    public void updateImageModel(final ImageModel model) {
        Log.d(tag, "updateImageModel!");
        repository.updateItem(model)
                .f(d.a.t.a_2.a())
                .c(d.a.n.b.a_2.a())
                .d();
    }
}
