/*
 * Static query and delete helpers for the data comparison feature, each a thin wrapper over the
 * platform's query, base-data and delete services. Lookups read account book types, account books
 * per organization, periods, accounting and tax account lists, organizations, comparison results
 * and their logs. Deletions clear total, detail and log rows by result id. No state is kept
 * between calls: each method builds its own QFilter and makes one or two service calls.
 * deleleOldData uses DataCompareSchemeEnum to find a scheme's total and detail forms, and
 * getDataRange parses the JSON data range stored on a result record.
 */
package kd.taxc.tdm.business.datacompare;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.util.CollectionUtils;
import kd.taxc.tdm.business.datacompare.enums.DataCompareSchemeConfig;
import kd.taxc.tdm.business.datacompare.enums.DataCompareSchemeEnum;
import kd.taxc.tdm.business.datacompare.enums.ResultLogStateEnum;
import kd.taxc.tdm.business.datacompare.enums.ResultStateEnum;
import kd.taxc.tdm.common.util.ObjectUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * @Description 数据对比-数据查询
 *
 */
public class DataCompareDataBusiness {

    /**
     * Returns book types keyed by id. A null or empty ids list switches to the filter "1 = 1",
     * which matches every row, so all book types come back rather than none.
     */
    public static Map<Long, DynamicObject> getAccountbookstypes(List<Long> ids) {
        QFilter filter = null;
        if(CollectionUtils.isNotEmpty(ids)) {
            filter = new QFilter("id", "in", ids);
        } else {
            filter = new QFilter("1", "=", 1);
        }
        // The query is sorted by number, but the rows are collected into a HashMap, so that order
        // is lost. Collectors.toMap would throw IllegalStateException if two rows shared an id.
        DynamicObjectCollection coll = QueryServiceHelper.query("bd_accountbookstype",
                "id,name", new QFilter[] {filter}, "number");
        return coll.stream().collect(Collectors.toMap(item -> item.getLong("id"), item -> item));
    }
    /**
     * 查询账表,key为orgid_bookstypeid,value为账表id
     *
     * @param orgIds
     * @param bookTypeIds
     * @return
     */
    public static Map<String, Long> getAccountTableIds(List<Long> orgIds, List<Long> bookTypeIds) {
        // Only enabled books count, with enable compared to the char '1'. Unlike
        // getAccountbookstypes, an empty list is not replaced by a match-all filter.
        QFilter filter = new QFilter("org.id", "in", orgIds);
        filter.and(new QFilter("bookstype.id", "in", bookTypeIds));
        filter.and(new QFilter("enable", "=", '1'));
        DynamicObjectCollection coll = QueryServiceHelper.query("gl_accountbook", "org.id,bookstype.id,accounttable.id",
                new QFilter[] {filter});
        Map<String, Long> map = new HashMap<>(10);
        String key = null;
        for (DynamicObject obj : coll) {
            // The key joins org and book type ids. For example, org 100 with book type 2 gives
            // "100_2". If two enabled books share both ids, the later row overwrites the earlier
            // one.
            key = obj.getLong("org.id") + "_" + obj.getLong("bookstype.id");
            map.put(key, obj.getLong("accounttable.id"));
        }
        return map;
    }

    /**
     * 查询组织下的核算账簿
     *
     * @param orgIds
     * @return
     */
    public static Map<Long, List<Long>> getSupportBookTypeIdsByOrgIdsMap(List<Long> orgIds) {
        QFilter filter = new QFilter("org.id", "in", orgIds);
        // Unlike getAccountTableIds, this has no enable filter, so disabled books are included
        // too.
        DynamicObjectCollection coll = QueryServiceHelper.query("gl_accountbook", "org.id,bookstype.id", new QFilter[] {filter});
        Map<Long, List<Long>> orgSupportBookTypeIdsMap = new HashMap<>(10);
        for (DynamicObject obj : coll) {
            Long orgId = obj.getLong("org.id");
            // Groups the book type ids under their org. An org with no book rows gets no key at
            // all, so callers must allow for a missing entry. Repeated book types within one org
            // stay as repeats.
            List<Long> bookTypes = orgSupportBookTypeIdsMap.computeIfAbsent(orgId, key -> new ArrayList<>());
            bookTypes.add(obj.getLong("bookstype.id"));
        }
        return orgSupportBookTypeIdsMap;
    }

    /**
     * 查询账簿
     *
     * @param orgIds
     * @return
     */
    public static List<Long> getBookTypeIdsByOrgIds(List<Long> orgIds) {
        QFilter filter = new QFilter("org.id", "in", orgIds);
        DynamicObjectCollection coll = QueryServiceHelper.query("gl_accountbook", "bookstype.id", new QFilter[] {filter});
        // The set removes book types shared by several orgs. The returned list follows HashSet
        // iteration order, not query order.
        Set<Long> bookTypeIds = new HashSet<>(10);
        for (DynamicObject obj : coll) {
            bookTypeIds.add(obj.getLong("bookstype.id"));
        }
        return new ArrayList<>(bookTypeIds);
    }

    /**
     * 查询期间
     *
     * @param startPeriod
     * @param endPeriod
     * @return
     */
    public static DynamicObjectCollection getPeriods(String startPeriod, String endPeriod) {
        // Period numbers are compared as strings, so the range holds only where numbers sort
        // lexicographically in period order, as "202401" to "202412" do. Only periods of type 1
        // that are not adjustment periods are kept.
        QFilter periodFilter = new QFilter("number", ">=", startPeriod);
        periodFilter.and(new QFilter("number", "<=", endPeriod));
        periodFilter.and(new QFilter("periodtype", "=", 1L));
        periodFilter.and(new QFilter("isadjustperiod", "=", Boolean.FALSE));
        // 期间
        return QueryServiceHelper.query("bd_period", "id,number,periodyear,periodnumber,begindate,enddate", new QFilter[] {periodFilter});
    }

    /**
     * 通过时间获取调整期间(会计)
     *
     * @param date
     * @return
     */
    public static DynamicObjectCollection getPeriodAdjustByDate(Date date) {
        // Selects the type 1 adjustment periods whose range contains the date, with both ends
        // inclusive.
        QFilter fitlers = new QFilter("beginDate", "<=", date);
        fitlers.and(new QFilter("enddate", ">=", date));
        fitlers.and(new QFilter("periodtype", "=", 1L));
        fitlers.and(new QFilter("isadjustperiod", "=", Boolean.TRUE));
        return QueryServiceHelper.query("bd_period", "id,number,periodyear,periodnumber,begindate,enddate",
                new QFilter[] {fitlers});
    }

    /**
     * 查询会计科目
     *
     * @param orgId
     * @param accountTableId
     * @param enddate
     *            期间截至时间
     * @return
     */
    public static DynamicObjectCollection getAccountList(Long orgId, Long accountTableId, Date enddate) {
        // Combines three filters: the org's base-data visibility, the account table, and a
        // validity window. An account is kept only if startdate <= enddate <= its own enddate,
        // that is, if it is still in force at the period's end.
        QFilter orgFilter = BaseDataServiceHelper.getBaseDataFilter("bd_accountview", orgId);
        QFilter accountTableFilter = new QFilter("accounttable", "=", accountTableId);
        QFilter dateFitler = new QFilter("startdate", "<=", enddate).and(new QFilter("enddate", ">=", enddate));

        return BaseDataServiceHelper.queryBaseData("bd_accountview", orgId, orgFilter.and(accountTableFilter).and(dateFitler),
                "id,number,name,longnumber,parent.id");
    }

    /**
     * 税务会计科目
     *
     * @param orgId
     * @return
     */
    public static DynamicObjectCollection getTaxAccountList(Long orgId) {
        // Tax accounts of one org, with no date or account-table filter and no ordering.
        QFilter filters = new QFilter("org.id", "=", orgId);
        return QueryServiceHelper.query("tdm_account", "id,number,name,longnumber,parent.id", new QFilter[] {filters});
    }

    public static DynamicObject loadSingle(Long pk, String entityId) {
        return BusinessDataServiceHelper.loadSingle(pk, entityId);
    }

    /**
     * Deletes every row of entityId whose resultid is in the list. deleteDetailData has the same
     * body and differs only in name.
     */
    public static void deleteTotalData(List<Long> resultIds, String entityId) {
        QFilter filter = new QFilter("resultid", "in", resultIds);
        DeleteServiceHelper.delete(entityId, new QFilter[] {filter});
    }

    public static void deleteDetailData(List<Long> resultIds, String entityId) {
        QFilter filter = new QFilter("resultid", "in", resultIds);
        DeleteServiceHelper.delete(entityId, new QFilter[] {filter});
    }

    /**
     * Narrower than deleteTotalData. It removes one result's rows for a single org, book type
     * string and period number from both the scheme's total and detail forms, using the same
     * filter for both. An unknown schemeId makes getEnum return null, so getConfig throws before
     * anything is deleted.
     */
    public static void deleleOldData(Long resultId, Long schemeId, Long orgId, String booktype, int periodnumber) {
        DataCompareSchemeConfig config = DataCompareSchemeEnum.getEnum(schemeId).getConfig();
        QFilter filter = new QFilter("resultid", "=", resultId);
        filter.and(new QFilter("org.id", "=", orgId));
        filter.and(new QFilter("accountbookstype", "=", booktype));
        filter.and(new QFilter("periodnumber", "=", periodnumber));
        DeleteServiceHelper.delete(config.getTotalFormId(), new QFilter[] {filter});
        DeleteServiceHelper.delete(config.getDetailFormId(), new QFilter[] {filter});
    }

    public static void deleteResultLogData(List<Long> resultIds) {
        QFilter filter = new QFilter("resultid", "in", resultIds);
        DeleteServiceHelper.delete("tdm_dc_resultlog", new QFilter[] {filter});
    }

    /**
     * 查询进行中的任务
     *
     * @param schemeId
     * @return
     */
    public static DynamicObjectCollection getOnTheWayResult(Long schemeId) {
        // Only the data range tag is read.
        List<String> stateList = Arrays.asList(ResultStateEnum.CREATE.getValue(), ResultStateEnum.RUN.getValue());
        // Codes C and R count as in progress. The result is narrowed to the given scheme.
        QFilter filter = new QFilter("state", "in", stateList);
        filter.and("scheme.id", "=", schemeId);
        return QueryServiceHelper.query("tdm_dc_result", "datarange_tag", new QFilter[] {filter});
    }

    /**
     * No enable or tax filter here, unlike queryVoildOrgList.
     */
    public static DynamicObjectCollection queryOrgList(List<Long> orgIds) {
        QFilter qfilter = new QFilter("id", "in", orgIds);
        return QueryServiceHelper.query("bos_org", "id,number,name", new QFilter[] {qfilter});
    }
    /**
     * 查询有效组织列表
     *
     * @return
     */
    public static DynamicObjectCollection queryVoildOrgList() {
        // Business orgs that are enabled and flagged as tax orgs. enable and istax are compared to
        // the string "1".
        QFilter qfilter = new QFilter("isbizorg", "=", Boolean.TRUE);
        qfilter.and(new QFilter("enable", "=", "1"));
        qfilter.and(new QFilter("istax", "=", "1"));
        return QueryServiceHelper.query("bos_org", "id,number,name", new QFilter[] {qfilter});
    }

    public static DynamicObjectCollection queryResultLogList(Long resultId){
        String fields = "id,datarange_tag,state,source_count,tar_count,starttime,endtime";
        QFilter filter = new QFilter("resultid", "=", resultId);
        // Sorted newest first by descending id.
        return QueryServiceHelper.query("tdm_dc_resultlog", fields, new QFilter[] {filter}, "id desc");
    }
    /**
     * 查询重试的log
     *
     * @param resultId
     * @return
     */
    public static DynamicObjectCollection queryRetryResultLogList(Long resultId) {
        // Keeps logs still in C (created) or F (failed), the states picked for retry, newest
        // first.
        List<String> stateList = Arrays.asList(ResultLogStateEnum.CREATE.getValue(), ResultLogStateEnum.FAIL.getValue());
        String fields = "id,datarange_tag,state,source_count,tar_count,starttime,endtime";
        QFilter filter = new QFilter("resultid", "=", resultId);
        filter.and(new QFilter("state", "in", stateList));
        return QueryServiceHelper.query("tdm_dc_resultlog", fields, new QFilter[] {filter}, "id desc");
    }

    /**
     * 通过结果id获取数据范围
     *
     * @param resultid
     * @return
     */
    public static Map<String,Object> getDataRange(Long resultid) {
        DynamicObject result = BusinessDataServiceHelper.loadSingleFromCache(resultid, "tdm_dc_result");
        String dataRangeText = result.getString("datarange_tag");

        // A blank tag returns null, so callers must check before reading keys.
        if (StringUtils.isNotBlank(dataRangeText)) {
            Map<String, Object> dataRange = (Map<String, Object>)SerializationUtils.fromJsonString(dataRangeText, HashMap.class);
            // The id lists go through ObjectUtils.toLongList to get Long elements from the parsed
            // JSON lists.
            List<Long> orgIds_db = ObjectUtils.toLongList((List)dataRange.get("orgIds"));
            List<Long> bookTypeIds_db =  ObjectUtils.toLongList((List)dataRange.get("bookTypeIds"));
            List<String> rootAccountNumbers_db = (List<String>)dataRange.get("rootAccountNumbers");
            String startPeriod = (String)dataRange.get("startPeriod");
            String endPeriod = (String)dataRange.get("endPeriod");
            // Copies only these five keys into a new map. Other keys in the stored JSON are
            // dropped, and a missing key yields a null value.
            Map<String,Object> dataRangeMap = new HashMap<>(10);
            dataRangeMap.put("orgIds", orgIds_db);
            dataRangeMap.put("bookTypeIds", bookTypeIds_db);
            dataRangeMap.put("rootAccountNumbers", rootAccountNumbers_db);
            dataRangeMap.put("startPeriod", startPeriod);
            dataRangeMap.put("endPeriod", endPeriod);
            return dataRangeMap;
        }
        return null;
    }

}
