/*
 * Scheduler worker that runs every task on one private thread, so tasks run one at a time in the
 * order they become due. dispose and shutdown both set a volatile flag that makes later schedule
 * calls return an already-disposed handle.
 */
package reactive.core.internal.schedulers;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import reactive.core.Scheduler;

/**
 * Worker backed by its own single thread. dispose stops the thread at once, interrupting a running
 * task; shutdown lets a running task finish, so a task may call it on its own thread.
 */
public class ThreadWorker extends Scheduler.Worker {

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    volatile boolean disposed;

    @Override
    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
        if (disposed) {
            return Disposables.disposed();
        }
        // A delay of zero or less, such as -5, submits the task to run as soon as the thread is
        // free.
        Future<?> f = delay <= 0L ? executor.submit(run) : executor.schedule(run, delay, unit);
        return Disposables.fromFuture(f);
    }

    @Override
    public void dispose() {
        if (!disposed) {
            disposed = true;
            // shutdownNow also drops queued tasks, while shutdown below lets the queued ones run.
            executor.shutdownNow();
        }
    }

    public void shutdown() {
        if (!disposed) {
            disposed = true;
            executor.shutdown();
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
