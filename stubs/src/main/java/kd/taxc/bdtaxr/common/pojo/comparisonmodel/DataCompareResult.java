/* Stand-in for the maker's library: the outcome of a compare run (sub-task count, failure messages, state). */
package kd.taxc.bdtaxr.common.pojo.comparisonmodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataCompareResult {

    private int executorCount;
    private final List<String> exceptionList = Collections.synchronizedList(new ArrayList<>());
    private String state;

    public int getExecutorCount() {
        return executorCount;
    }

    public void setExecutorCount(int executorCount) {
        this.executorCount = executorCount;
    }

    /** The message of each failed sub-task, in the order they failed. */
    public List<String> getExceptionList() {
        return exceptionList;
    }

    public void setState(String state) {
        this.state = state;
    }
}
