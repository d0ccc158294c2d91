/* Stand-in for the maker's library: the parameters of one sub-task of a compare run, with its scheme config. */
package kd.taxc.bdtaxr.common.pojo.comparisonmodel;

import java.beans.Transient;

import com.alibaba.fastjson.annotation.JSONField;

public class DataCompareTaskParams {

    private final DataCompareConfig config;

    public DataCompareTaskParams(DataCompareConfig config) {
        this.config = config;
    }

    @Transient
    @JSONField(serialize = false)
    public DataCompareConfig getConfig() {
        return config;
    }
}
