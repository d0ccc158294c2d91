/* Stand-in for the maker's library: work for the thread-pool helper: its items and how one is done. */
package kd.taxc.bdtaxr.common.executor;

import java.util.List;

public abstract class Task<T> {

    /** The items to work on. */
    public abstract List<T> getValue();

    /** Does the work of one item. */
    public abstract T executor(T item);
}
