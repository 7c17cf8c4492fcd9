/*
 * Supplies the list of in-progress puzzles from ImageRepository: loadItems queries them on the io
 * scheduler and posts each result to items, which the screen observes through getItems.
 */
package com.syvilor.svgsource.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.syvilor.svgsource.model.db.ImageModel;
import com.syvilor.svgsource.model.db.ImageRepository;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class LibraryViewModel extends AndroidViewModel {
    private MutableLiveData<List<ImageModel>> items = new MutableLiveData<>();
    private ImageRepository repository;

    public LibraryViewModel(Application app) {
        super(app);
        repository = new ImageRepository(app);
    }

    public MutableLiveData<List<ImageModel>> getItems() {
        return items;
    }

    /**
     * items stays empty until this is called, and each emission from the repository replaces the
     * whole list.
     */
    public void loadItems() {
        repository.getInProgressItems()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ImageModel>>() {
                    @Override
                    public void accept(List<ImageModel> models) throws Exception {
                        items.postValue(models);
                    }
                });
    }


}
