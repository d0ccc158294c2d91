/*
 * Default amount-field extension: whatever report type is passed, it returns a new empty list, so
 * no field is treated as an amount.
 */
package kd.taxc.tdm.business.subplugin.impl;

import java.util.ArrayList;
import java.util.List;

import kd.taxc.tdm.business.subplugin.IFinanceRptFieldSubPlugin;

public class DefaultFinanceRptFieldSubPlugin implements IFinanceRptFieldSubPlugin {

    @Override
    public List<String> getAmountFieldList(String rptType) {
        return new ArrayList<>();
    }
}
