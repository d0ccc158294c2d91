/* Stand-in for the maker's library: the shared pool the library's background work runs on. */
package kd.taxc.bdtaxr.common.threadpools;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import kd.bos.threads.ThreadPool;
import kd.bos.threads.ThreadPools;

public final class ThreadPoolsService {

    private static final ThreadPoolsService INSTANCE = new ThreadPoolsService();
    private final ThreadPool pool = ThreadPools.newFixedThreadPool("taxc-bdtaxr", 4);

    private ThreadPoolsService() {
    }

    public static ThreadPoolsService getInstance() {
        return INSTANCE;
    }

    public <T> Future<T> submit(Callable<T> task) {
        return pool.submit(task);
    }
}
