/*
 * Callbacks for a valueless source: a Disposable on subscription, then completion or an error.
 */
package reactive.core;

import io.reactivex.disposables.Disposable;

public interface CompletableObserver {

    void onSubscribe(Disposable d);

    void onComplete();

    void onError(Throwable e);
}
