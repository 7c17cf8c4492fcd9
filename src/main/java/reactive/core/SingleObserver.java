/*
 * Callbacks for a one-result source: a Disposable on subscription, then one value or an error.
 */
package reactive.core;

import io.reactivex.disposables.Disposable;

public interface SingleObserver<T> {

    void onSubscribe(Disposable d);

    void onSuccess(T t);

    void onError(Throwable e);
}
