/*
 * Calculates, saves, deletes and queries change records for an asset's accumulated depreciation in
 * tdm_accountdepre_change. The calculation methods do no comparing of their own. They put org,
 * asset code and period values into a DataCompareParams under scheme 3 and call
 * DataCompareBusiness.doCompare. The single and batch entry points each cover the current period
 * and the month after it. The delete and query methods build QFilters on org, assetcode,
 * accountingperiod or id and call DeleteServiceHelper or QueryServiceHelper on the same entity.
 */
package kd.taxc.tdm.business.depreciation;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.util.StringUtils;
import kd.taxc.bdtaxr.business.comparisonmodel.DataCompareBusiness;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareParams;
import kd.taxc.tdm.common.util.DateUtils;

public class AccountDepreciationChangeService {
    private static Log logger = LogFactory.getLog(AccountDepreciationChangeService.class);


    //逐渐向上追溯
    public static void calUpAndDownAndSaveChangeSingle( Long orgId,String assetcode,Date currentPeriod){
        // All three values are required; if any is missing, nothing is compared and only an info
        // line is logged.
        if(orgId == null ||StringUtils.isEmpty(assetcode) || currentPeriod == null){
            logger.info("calAndSaveChangeSingle skip ,unique params have null");
            return;
        }

        //向上追溯,本期之前
        calUpAndSaveChange(orgId,assetcode,currentPeriod,currentPeriod);

        //向下追溯，下一期
        Date nextPeriod = DateUtils.addMonth(currentPeriod,1);
        calUpAndSaveChange(orgId,assetcode,nextPeriod,nextPeriod);

    }

    public static void calUpAndDownAndSaveChange( List<Map<String, Object>> paramList){
        if(paramList == null || paramList.isEmpty()){
            logger.info("calAndSaveChange skip ,paramList is null");
            return;
        }
        //计算下一期参数
        List<Map<String, Object>> nextPeriodParamList = new ArrayList<>(10);
        // An explicit iterator is used so invalid entries can be removed from the caller's list
        // during the loop without a ConcurrentModificationException.
        Iterator<Map<String, Object>> iterator = paramList.iterator();
        while(iterator.hasNext()){
            Map<String, Object> param = iterator.next();
            // The casts expect assetcode to be a String and currentPeriod to be a Date; any other
            // type fails with a ClassCastException.
            if(param.get("orgId")==null || StringUtils.isEmpty((String) param.get("assetcode")) || param.get("currentPeriod") == null){
                logger.info("calAndSaveChange skip ,unique params have null");
                iterator.remove();
                continue;
            }
            // Only orgId, assetcode and the shifted period are copied into the next-period map;
            // any other keys in the original map are not carried over.
            Map<String, Object> nextParam = new HashMap<>(3);
            nextParam.put("orgId",param.get("orgId"));
            nextParam.put("assetcode",param.get("assetcode"));
            Date currentPeriod = (Date) param.get("currentPeriod");
            Date nextPeriod = DateUtils.addMonth(currentPeriod,1);
            nextParam.put("currentPeriod",nextPeriod);
            nextPeriodParamList.add(nextParam);

        }

        // Three valid entries become six: the three originals, then their next-month copies in the
        // same order. If every entry was invalid, the list is now empty and is still passed on
        // below.
        paramList.addAll(nextPeriodParamList);

        calUpAndSaveChange(paramList);

    }

    /**
     * The batch form reads orgId/assetcode/currentPeriod map entries, unlike the single form's
     * orgId/startperiod/endperiod keys. Both use the same scheme id.
     */
    public static void calUpAndSaveChange( List<Map<String, Object>> paramList){
        // The whole list, including the appended next-period entries, goes to the comparison as a
        // single "paramList" value in one doCompare call.
        DataCompareParams compareParams = new DataCompareParams();
        Map<String,Object> params = new HashMap<>(16);
        params.put("paramList",paramList);
        compareParams.setParams(params);
        compareParams.setSchemeId(3L);
        DataCompareBusiness.doCompare(compareParams);
    }



    /**
     *  生成变化计算并保存
     * @param orgId
     * @param assetcode
     * @param startPeriod
     * @param endPeriod
     */
    public static void calUpAndSaveChange( Long orgId, String assetcode,Date startPeriod,Date endPeriod){
        // The single form sends flat keys: startperiod and endperiod bound the periods to compare.
        DataCompareParams compareParams = new DataCompareParams();
        Map<String,Object> params = new HashMap<>(16);
        params.put("orgId",orgId);
        params.put("assetcode",assetcode);
        params.put("startperiod",startPeriod);
        params.put("endperiod",endPeriod);
        compareParams.setParams(params);
        compareParams.setSchemeId(3L);
        DataCompareBusiness.doCompare(compareParams);
    }


    /**
     * 根据id 删除变化
     * @param accountDepreChangeIds
     */
    public static void delChangeById(List<Long> accountDepreChangeIds){
        // A null or empty list deletes nothing; otherwise all rows whose id is in the list are
        // removed in one delete call.
        if(accountDepreChangeIds != null && !accountDepreChangeIds.isEmpty()) {
            DeleteServiceHelper.delete("tdm_accountdepre_change", new QFilter[]{new QFilter("id", "in", accountDepreChangeIds)});
        }
    }

    /**
     * 根据组织、资产编码、期间删除变化
     * @param accountDepreChangeList
     */
    public static void delChangeByCondition(List<DynamicObject> accountDepreChangeList){
        if(accountDepreChangeList != null && !accountDepreChangeList.isEmpty()) {
            for(DynamicObject accountDepre : accountDepreChangeList ){
                // Each object is turned into an org, assetcode and accountingperiod filter, with
                // one delete per object. This removes every change row with that key, not only the
                // row passed in.
                QFilter orgFilter = new QFilter("org","=",accountDepre.getLong("org"));
                QFilter assetcodeFilter = new QFilter("assetcode","=",accountDepre.getString("assetcode"));
                QFilter periodFilter = new QFilter("accountingperiod","=",accountDepre.getDate("accountingperiod"));
                DeleteServiceHelper.delete("tdm_accountdepre_change", new QFilter[]{orgFilter,assetcodeFilter,periodFilter});

            }
        }
    }

    /**
     * 根据filter 删除变化
     * @param filter
     */
    public static void delChangeByFilter(QFilter filter){
        // A null filter returns without deleting, so a missing filter never becomes a delete with
        // no conditions.
        if(filter == null){
            return;
        }
        DeleteServiceHelper.delete("tdm_accountdepre_change", new QFilter[]{filter});
    }


    /**
     * 查询变化信息(跨月)
     * @param orgId
     * @param assetcode
     * @param startdate
     * @param enddate
     * @return DynamicObjectCollection
     */
    public static DynamicObjectCollection queryChangeData( Long orgId, String assetcode, Date startdate, Date enddate){
        DynamicObjectCollection changeDataCollection = new DynamicObjectCollection();
        // An empty collection is returned instead of null, so callers can iterate the result
        // without a null check.
        if(orgId == null || StringUtils.isEmpty(assetcode) || startdate == null){
            logger.info("AccountDepreciationChangeService.queryChangeData" +
                    " params missing:orgId:" + orgId + "  assetcode:" + assetcode + "  startdate" + startdate + " enddate" + enddate);
            return changeDataCollection;
        }

        QFilter orgFilter = new QFilter("org","=",orgId);
        QFilter assetcodeFilter = new QFilter("assetcode","=",assetcode);
        QFilter periodFilter = new QFilter("1","=",1) ;
        // With no enddate, every period from startdate onward matches; otherwise both bounds are
        // inclusive.
        if(enddate == null){
            periodFilter = new QFilter("accountingperiod",">=",startdate) ;
        }else{
            periodFilter = new QFilter("accountingperiod",">=",startdate) ;
            periodFilter.and(new QFilter("accountingperiod","<=",enddate) );
        }

        // Selecting entryentity fields yields one row per change entry, so a record with three
        // changed fields appears as three rows sharing the same id.
        changeDataCollection = QueryServiceHelper.query("tdm_accountdepre_change"
                ,"id,org,assetcode,assetname,accountingperiod,preaccountdepreid,accountdepreid,entryentity,createdate,entryentity.seq,entryentity.changefield," +
                        "entryentity.changefieldname,entryentity.oldvalue,entryentity.newvalue",
                new QFilter[]{orgFilter, assetcodeFilter , periodFilter});

        return changeDataCollection;
    }


    /**
     * 批量查询变化信息
     * @param params (orgId,assetcode,statrtdate,enddate)
     * @return List<DynamicObjectCollection>
     */
    public static List<DynamicObjectCollection> batchQueryChangeData(List<Map<String, Object>> params){
        // Null or empty input returns null, not an empty list.
        if(params == null || params.isEmpty()){
            return null;
        }

        List<DynamicObjectCollection> changeDataCollectionList =  new ArrayList<>(params.size());

        Iterator<Map<String, Object>> iterator = params.iterator();
        while(iterator.hasNext()){
            Map<String, Object> param = iterator.next();
            // Each map is looked up under the keys orgId, assetcode, startdate and enddate. orgId
            // must be a Long rather than an Integer or the cast fails. A map missing a required
            // value adds an empty collection, which keeps indexes aligned with params.
            changeDataCollectionList.add(queryChangeData((Long) param.get("orgId" ),(String) param.get( "assetcode" ),
                    (Date) param.get("startdate" ),(Date) param.get("enddate" )));
        }

        return changeDataCollectionList;
    }

}
