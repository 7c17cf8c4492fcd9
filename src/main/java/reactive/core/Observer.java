/*
 * Callbacks for a stream: a Disposable on subscription, each item, and an error or completion.
 */
package reactive.core;

import io.reactivex.disposables.Disposable;

public interface Observer<T> {

    void onSubscribe(Disposable d);

    void onNext(T t);

    void onError(Throwable e);

    void onComplete();

}
