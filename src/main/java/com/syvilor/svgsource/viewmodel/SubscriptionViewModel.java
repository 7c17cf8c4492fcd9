package com.syvilor.svgsource.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.syvilor.svgsource.VectorElement;

import java.util.List;

public class SubscriptionViewModel extends AndroidViewModel {
    private MutableLiveData<List<VectorElement>> subscriptions = new MutableLiveData<>();
    private com.syvilor.svgsource.model.db.ImageRepository repository;

    public SubscriptionViewModel(Application app) {
        super(app);
        repository = new com.syvilor.svgsource.model.db.ImageRepository(app);
    }

    public void removeSubscription(String key) {
        repository.deleteVectorsByImageName(key)
                .f(d.a.t.a_2.a())
                .c(d.a.n.b.a_2.a())
                .d();
    }

    public MutableLiveData<List<VectorElement>> getSubscriptions() {
        return subscriptions;
    }

    public void saveSubscription(VectorElement element) {
        repository.insertVector(element)
                .f(d.a.t.a_2.a())
                .c(d.a.n.b.a_2.a())
                .d();
    }

    public void loadSubscriptions(String svgName) {
        repository.getVectorElements(svgName)
                .g(d.a.t.a_2.a())
                .c(d.a.n.b.a_2.a())
                .d(new d.a.q.c_2<List<VectorElement>>() {
                    @Override
                    public void a(List<VectorElement> vectorElements) throws Exception {
                        subscriptions.postValue(vectorElements);
                    }
                });
    }
}
