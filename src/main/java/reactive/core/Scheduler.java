/*
 * Runs Runnables on workers created by subclasses. schedule and scheduleDirect create a fresh
 * worker for each task, decorate the Runnable through RxJavaPlugins.onSchedule and wrap it in a
 * ScheduledRunnable that is handed to the worker. The returned ScheduledRunnable owns that worker,
 * and disposing it, or the task finishing, releases the worker.
 */
package reactive.core;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import reactive.core.internal.schedulers.ThreadWorker;
import io.reactivex.plugins.RxJavaPlugins;

public abstract class Scheduler {


    /**
     * Read in minutes from a system property with a default of 15, which converts to
     * 900,000,000,000 nanoseconds.
     */
    static final long CLOCK_DRIFT_TOLERANCE_NANOSECONDS = TimeUnit.MINUTES.toNanos(Long.getLong("rx2.scheduler.drift-tolerance", 15));


    public abstract Worker createWorker();

    public Disposable scheduleDirect(Runnable run) {
        return schedule(run, 0L, TimeUnit.NANOSECONDS);
    }


    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
        // One worker per call; it belongs to the returned task and is released when that task
        // completes or is disposed.
        final Worker w = createWorker();

        final Runnable decoratedRun = RxJavaPlugins.onSchedule(run);

        ScheduledRunnable task = new ScheduledRunnable(decoratedRun, w);

        w.schedule(task, delay, unit);

        return task;
    }


    public abstract static class Worker implements Disposable {


        public Disposable scheduleNow(Runnable run) {
            return schedule(run, 0L, TimeUnit.NANOSECONDS);
        }


        public abstract Disposable schedule(Runnable run, long delay, TimeUnit unit);


        public long now(TimeUnit unit) {
            // Wall-clock time converted from milliseconds, so coarser units truncate: 1,500 ms
            // reads as 1 second.
            return unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        }
    }

    static final class ScheduledRunnable implements Disposable, Runnable {

        final Runnable task;

        final Worker worker;

        Thread runner;

        ScheduledRunnable(Runnable task, Worker worker) {
            this.task = task;
            this.worker = worker;
        }

        @Override
        public void run() {
            // Records the running thread so dispose can tell whether it is being called from
            // inside the task.
            runner = Thread.currentThread();
            try {
                task.run();
            } finally {
                // Runs even if the task throws, so the worker is always released after a run.
                dispose();
                runner = null;
            }
        }

        // When called from the worker's own thread, a thread worker is shut down instead of disposed
        @Override
        public void dispose() {
            if (runner == Thread.currentThread() && worker instanceof ThreadWorker) {
                ((ThreadWorker) worker).shutdown();
            } else {
                worker.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            // Disposal state is the worker's, so a task counts as disposed once its worker is.
            return worker.isDisposed();
        }
    }
}
