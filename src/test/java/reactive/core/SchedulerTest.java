/*
 * Checks that Scheduler's scheduleDirect and schedule each get a fresh worker from createWorker
 * and run the task on it. That worker is disposed once the task has run, or when the returned
 * Disposable is disposed before the delay ends. The anonymous scheduler records every worker it
 * creates so the test can inspect them.
 */
package reactive.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import io.reactivex.disposables.Disposable;
import reactive.core.internal.schedulers.ThreadWorker;

public class SchedulerTest {

    @Test
    public void scheduleRunsTaskOnceThenDisposesItsWorker() throws Exception {
        final List<ThreadWorker> workers = new ArrayList<ThreadWorker>();
        Scheduler scheduler = new Scheduler() {
            @Override
            public Worker createWorker() {
                ThreadWorker w = new ThreadWorker();
                workers.add(w);
                return w;
            }
        };
        final AtomicInteger runs = new AtomicInteger();
        final CountDownLatch ran = new CountDownLatch(1);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                runs.incrementAndGet();
                ran.countDown();
            }
        };

        Disposable d = scheduler.scheduleDirect(task);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        // Disposal may come after run returns, so the test polls for up to 500 times 10 ms, about
        // 5 s.
        for (int i = 0; i < 500 && !d.isDisposed(); i++) {
            Thread.sleep(10);
        }
        assertTrue(d.isDisposed());
        assertTrue(workers.get(0).isDisposed());

        // disposing before the delay ends disposes that task's own worker, and the task never runs
        Disposable later = scheduler.schedule(task, 200, TimeUnit.MILLISECONDS);
        later.dispose();
        // The delayed call made its own second worker instead of reusing the first.
        assertNotSame(workers.get(0), workers.get(1));
        assertTrue(workers.get(1).isDisposed());
        // Sleeps 400 ms, twice the 200 ms delay, so a task that was not cancelled would have run;
        // runs stays 1.
        Thread.sleep(400);
        assertEquals(1, runs.get());
    }
}
