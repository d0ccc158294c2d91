/*
 * Stand-in for the maker's library: the parameters of an application for an org, from the host's
 * parameter table (entity bos_appparam, a value per key): text, true/false as a Boolean, and a base data
 * parameter, kept as the JSON of its reference, as that object. An org with none: no success.
 */
package kd.taxc.bdtaxr.common.helper.bos.param;

import java.util.LinkedHashMap;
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
        Map<String, Object> params = new LinkedHashMap<>();
        for (DynamicObject row : QueryServiceHelper.query("bos_appparam", "key,value", new QFilter[]{
                new QFilter("appnumber", "=", appNumber), new QFilter("orgid", "=", orgId)})) {
            String value = row.getString("value");
            Object parsed = value;
            if (value != null && value.trim().startsWith("{")) {
                parsed = JSON.parseObject(value);
            } else if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
                parsed = Boolean.valueOf(value);
            }
            params.put(row.getString("key"), parsed);
        }
        return new TaxResult<>(!params.isEmpty(), params.isEmpty() ? null : params);
    }
}
