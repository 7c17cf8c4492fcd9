package com.syvilor.svgsource.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.syvilor.svgsource.VectorElement;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SubscriptionViewModel extends AndroidViewModel {
    private MutableLiveData<List<VectorElement>> subscriptions = new MutableLiveData<>();
    private com.syvilor.svgsource.model.db.ImageRepository repository;

    public SubscriptionViewModel(Application app) {
        super(app);
        repository = new com.syvilor.svgsource.model.db.ImageRepository(app);
    }

    public void removeSubscription(String key) {
        repository.deleteVectorsByImageName(key)
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    public MutableLiveData<List<VectorElement>> getSubscriptions() {
        return subscriptions;
    }

    public void saveSubscription(VectorElement element) {
        repository.insertVector(element)
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    public void loadSubscriptions(String svgName) {
        repository.getVectorElements(svgName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<VectorElement>>() {
                    @Override
                    public void accept(List<VectorElement> vectorElements) throws Exception {
                        subscriptions.postValue(vectorElements);
                    }
                });
    }
}
