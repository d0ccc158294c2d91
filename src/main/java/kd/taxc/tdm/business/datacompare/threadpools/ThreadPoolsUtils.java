/*
 * Gives static access to one shared pool of four worker threads. Callers hand it tasks and get
 * back a Future for each task's result.
 */
package kd.taxc.tdm.business.datacompare.threadpools;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import kd.bos.threads.ThreadPool;
import kd.bos.threads.ThreadPools;

@Deprecated
public class ThreadPoolsUtils {

   /**
    * The pool is created once, when the class loads, and every call to submit shares it.
    */
   private static ThreadPool threadPool = ThreadPools.newFixedThreadPool("threadPoolsService-dispatch-tdm-dc",4);

    public static <T> Future<T> submit(Callable<T> callable){
        return threadPool.submit(callable);
    }



}
