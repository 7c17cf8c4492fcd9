/*
 * Holds the vector elements of one image for the UI and forwards saves, deletes and loads to an
 * ImageRepository made from the application. Saves and deletes run on RxJava's single scheduler,
 * so they run one after another in call order on one thread. Loads run on the io scheduler and
 * land in the LiveData returned by getElements.
 */
package com.syvilor.svgsource.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.syvilor.svgsource.VectorElement;
import com.syvilor.svgsource.model.db.ImageRepository;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class VectorElementViewModel extends AndroidViewModel {
    /**
     * Shared by every loadElements call, so each list that arrives replaces the previous one,
     * whichever image it belongs to.
     */
    private MutableLiveData<List<VectorElement>> elements = new MutableLiveData<>();
    private ImageRepository repository;

    public VectorElementViewModel(Application app) {
        super(app);
        repository = new ImageRepository(app);
    }

    public void deleteElements(String imageName) {
        repository.deleteVectorsByImageName(imageName)
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    public MutableLiveData<List<VectorElement>> getElements() {
        return elements;
    }

    public void saveElement(VectorElement element) {
        repository.insertVector(element)
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    public void loadElements(String imageName) {
        repository.getVectorElements(imageName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<VectorElement>>() {
                    @Override
                    public void accept(List<VectorElement> vectorElements) throws Exception {
                        // postValue hands the list to observers through the main thread.
                        elements.postValue(vectorElements);
                    }
                });
    }
}
