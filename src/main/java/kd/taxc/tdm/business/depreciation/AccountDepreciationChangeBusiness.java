/*
 * Exposes the depreciation change operations as static calls, and every method hands its arguments
 * unchanged to AccountDepreciationChangeService. The calculation methods start a data comparison
 * between accounting periods that records what changed for an asset. The delete methods remove
 * records from tdm_accountdepre_change by id, by org, asset code and period, or by a filter. The
 * query methods read those records back for a period range, either for one asset or for a list of
 * assets.
 */
package kd.taxc.tdm.business.depreciation;

import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;

public class AccountDepreciationChangeBusiness {
    private static Log logger = LogFactory.getLog(AccountDepreciationChangeBusiness.class);


    /**
     * The service changes paramList in place: entries with a missing orgId, assetcode or
     * currentPeriod are removed, and a copy for the following month is appended for each remaining
     * entry, so the list must be modifiable.
     */
    public static void calUpAndDownAndSaveChange( List<Map<String, Object>> paramList){
        AccountDepreciationChangeService.calUpAndDownAndSaveChange(paramList);
    }



    /**
     * Compares the given period and then the following month for one asset. It returns without
     * action if orgId, assetcode or currentPeriod is null or empty.
     */
    public static void calAndSaveChangeSingle( Long orgId, String assetcode,Date currentPeriod){
        AccountDepreciationChangeService.calUpAndDownAndSaveChangeSingle(orgId,assetcode,currentPeriod);
    }

    /**
     * 根据id 删除变化
     * @param accountDepreChangeIds
     */
    public static void delChangeById(List<Long> accountDepreChangeIds){
        AccountDepreciationChangeService.delChangeById(accountDepreChangeIds);
    }

    /**
     * 根据组织、资产编码、期间删除变化
     * @param accountDepreChangeList
     */
    public static void delChangeByCondition(List<DynamicObject> accountDepreChangeList){
        AccountDepreciationChangeService.delChangeByCondition(accountDepreChangeList);
    }

    /**
     * 根据filter 删除变化
     * @param filter
     */
    public static void delChangeByFilter(QFilter filter){
        AccountDepreciationChangeService.delChangeByFilter(filter);
    }

    /**
     * 查询变化信息
     * @param orgId
     * @param assetcode
     * @param startdate
     * @param enddate
     * @return DynamicObjectCollection
     */
    public static DynamicObjectCollection queryChangeData( Long orgId, String assetcode, Date startdate, Date enddate){
        // Returns an empty collection, not null, when orgId, assetcode or startdate is missing; a
        // null enddate leaves the range open above startdate.
        return AccountDepreciationChangeService.queryChangeData(orgId,assetcode,startdate,enddate);
    }


    /**
     * 批量查询变化信息
     * @param params (orgId,assetcode,statrtdate,enddate)
     * @return List<DynamicObjectCollection>
     */
    public static List<DynamicObjectCollection> batchQueryChangeData( List<Map<String, Object>> params){
        // Returns null for a null or empty list; otherwise there is one collection per map, in the
        // same order.
        return AccountDepreciationChangeService.batchQueryChangeData(params);
    }

}
