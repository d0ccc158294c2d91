/*
 * Stand-in for the maker's library: runs a task's items on the named thread pool of the host, one item
 * per pool job; asked to wait, it returns when every item is done.
 */
package kd.taxc.bdtaxr.common.helper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import kd.bos.threads.ThreadPool;
import kd.bos.threads.ThreadPools;
import kd.taxc.bdtaxr.business.executor.ThreadPoolEnum;
import kd.taxc.bdtaxr.common.executor.Task;

public final class TaxcThreadPoolHelper {

    private static final Map<ThreadPoolEnum, ThreadPool> POOLS = new ConcurrentHashMap<>();

    private TaxcThreadPoolHelper() {
    }

    public static <T> List<Future<T>> submit(Task<T> task, ThreadPoolEnum poolEnum, boolean wait) {
        ThreadPool pool = POOLS.computeIfAbsent(poolEnum,
                p -> ThreadPools.newFixedThreadPool(p.getPoolName(), p.getSize()));
        List<Future<T>> futures = new ArrayList<>();
        for (T item : task.getValue()) {
            futures.add(pool.submit(() -> task.executor(item)));
        }
        if (wait) {
            for (Future<T> future : futures) {
                try {
                    future.get();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new IllegalStateException(e);
                } catch (ExecutionException e) {
                    throw new IllegalStateException(e.getCause());
                }
            }
        }
        return futures;
    }
}
