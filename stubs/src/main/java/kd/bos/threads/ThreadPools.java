/*
 * Stand-in for the host platform: thread pools on java.util.concurrent. The work they run is counted, so
 * that the launcher (the host's part) can wait until the jobs a start set off have ended.
 */
package kd.bos.threads;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import kd.bos.context.RequestContext;

public final class ThreadPools {

    private static final Object LOCK = new Object();
    private static int running;

    private ThreadPools() {
    }

    public static ThreadPool newFixedThreadPool(String name, int size) {
        AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = runnable -> {
            Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
        return new ThreadPool(Executors.newFixedThreadPool(size, factory));
    }

    /** Runs the work on a thread of its own, counted. */
    public static void track(Callable<?> work, String name) {
        Callable<?> tracked = tracked(work);
        Thread thread = new Thread(() -> {
            try {
                tracked.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, name);
        thread.setDaemon(true);
        thread.start();
    }

    /** The work, counted while it waits and runs, with the caller's request context. */
    public static <T> Callable<T> tracked(Callable<T> work) {
        RequestContext context = RequestContext.get();
        synchronized (LOCK) {
            running++;
        }
        return () -> {
            try {
                RequestContext.set(context);
                return work.call();
            } finally {
                synchronized (LOCK) {
                    running--;
                    LOCK.notifyAll();
                }
            }
        };
    }

    /** Waits until no counted work is left. */
    public static void awaitIdle() throws InterruptedException {
        synchronized (LOCK) {
            while (running > 0) {
                LOCK.wait();
            }
        }
    }
}
