package com.syvilor.svgsource.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.syvilor.svgsource.model.db.ImageModel;

import java.util.List;

public class LibraryViewModel extends AndroidViewModel {
    private MutableLiveData<List<ImageModel>> items = new MutableLiveData<>();
    private com.syvilor.svgsource.model.db.ImageRepository repository;

    public LibraryViewModel(Application app) {
        super(app);
        repository = new com.syvilor.svgsource.model.db.ImageRepository(app);
    }

    public MutableLiveData<List<ImageModel>> getItems() {
        return items;
    }

    public void loadItems() {
        repository.getInProgressItems()
                .g(d.a.t.a_2.a())
                .c(d.a.n.b.a_2.a())
                .d(new d.a.q.c_2<List<ImageModel>>() {
                    @Override
                    public void a(List<ImageModel> models) throws Exception {
                        items.postValue(models);
                    }
                });
    }


}
