/* Stand-in for the maker's library: the parameters of one compare run (scheme, caller's map, retry, thread). */
package kd.taxc.bdtaxr.common.pojo.comparisonmodel;

import java.util.Map;

public class DataCompareParams {

    private Long schemeId;
    private Map<String, Object> params;
    private boolean retry;
    /** A compare runs off the calling thread unless told otherwise. */
    private boolean useThread = true;

    public Long getSchemeId() {
        return schemeId;
    }

    public void setSchemeId(Long schemeId) {
        this.schemeId = schemeId;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public boolean isRetry() {
        return retry;
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    public boolean isUseThread() {
        return useThread;
    }

    public void setUseThread(boolean useThread) {
        this.useThread = useThread;
    }
}
