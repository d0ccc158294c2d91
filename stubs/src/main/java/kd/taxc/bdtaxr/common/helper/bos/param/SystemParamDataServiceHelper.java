/*
 * Stand-in for the maker's library: the parameters of an application for an org, kept by the host as a
 * JSON object per application and org (entity bos_appparameter); none kept: no success.
 */
package kd.taxc.bdtaxr.common.helper.bos.param;

import java.util.Map;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.common.dto.TaxResult;

public final class SystemParamDataServiceHelper {

    private SystemParamDataServiceHelper() {
    }

    public static TaxResult<Map<String, Object>> getAppParameter(String appNumber, Long orgId) {
        DynamicObject row = QueryServiceHelper.queryOne("bos_appparameter", "params", new QFilter[]{
                new QFilter("appnumber", "=", appNumber), new QFilter("orgid", "=", orgId)});
        if (row == null) {
            return new TaxResult<>(false, null);
        }
        return new TaxResult<>(true, JSON.parseObject(row.getString("params")));
    }
}
