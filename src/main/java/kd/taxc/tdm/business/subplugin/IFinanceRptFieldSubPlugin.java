/*
 * Extension point giving the ids of amount-type indicator fields for a report type.
 */
package kd.taxc.tdm.business.subplugin;

import java.util.ArrayList;
import java.util.List;

public interface IFinanceRptFieldSubPlugin {

    /**
     * 获取指标项-金额类型id集合
     */
    default List<String> getAmountFieldList(String rptType) {
        return new ArrayList<>();
    }
}
