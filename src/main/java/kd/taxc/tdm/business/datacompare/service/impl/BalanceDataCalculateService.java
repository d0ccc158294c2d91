/*
 * Turns one balance-table comparison request into per-task parameters, then compares each task's
 * source and target balance rows. buildTaskParamsList either rebuilds tasks from stored result
 * logs on retry, or expands the requested organisations, book types and periods into one task per
 * supported combination and saves a log per task. Both paths set the result's executor count to
 * the number of tasks. calculate then full-joins a task's source and target DataSets on account
 * number and tags each joined row with a difference type, which the result service reads.
 */
package kd.taxc.tdm.business.datacompare.service.impl;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.taxc.bdtaxr.business.comparisonmodel.service.IDataCalculateService;
import kd.taxc.bdtaxr.common.enums.comparisonmodel.DataCompareEnum;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareConfig;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareParams;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareResult;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareTaskParams;
import kd.taxc.tdm.business.datacompare.DataCompareBizBusiness;
import kd.taxc.tdm.business.datacompare.DataCompareDataBusiness;
import kd.taxc.tdm.business.datacompare.model.BalanceDataCompareTaskParams;
import kd.taxc.tdm.common.util.ObjectUtils;

/**
 * @description: 余额表比对计算服务
 */
public class BalanceDataCalculateService implements IDataCalculateService {

    public List<DataCompareTaskParams> buildTaskParamsList(DataCompareParams dataCompareParams, DataCompareResult result) {
        Map<String, Object> params = dataCompareParams.getParams();
        // On retry no combinations are generated: each stored log's datarange_tag JSON is read
        // back into a task, so the retried set is exactly the logs returned by
        // queryRetryResultLogList, and no new logs are saved.
        if (dataCompareParams.isRetry()) {//重试
            Long resultId = ObjectUtils.toLong(params.get("resultid"));
            DynamicObjectCollection resultLogList = DataCompareDataBusiness.queryRetryResultLogList(resultId);
            DataCompareConfig config = DataCompareEnum.getEnum(dataCompareParams.getSchemeId()).getConfig();

            List<DataCompareTaskParams> taskParamsList = resultLogList.stream().map(v -> {
                // The keys read here must match those the data range was stored with; ids go
                // through ObjectUtils.toLong, while periodNumber is cast directly to Integer.
                Map dataRange = SerializationUtils.fromJsonString(v.getString("datarange_tag"), Map.class);
                BalanceDataCompareTaskParams balanceTaskParams = new BalanceDataCompareTaskParams(config);
                balanceTaskParams.setLogId(ObjectUtils.toLong(dataRange.get("logId")));
                balanceTaskParams.setResultId(resultId);
                balanceTaskParams.setSchemeId(dataCompareParams.getSchemeId());
                balanceTaskParams.setOrgId(ObjectUtils.toLong(dataRange.get("orgId")));
                balanceTaskParams.setBookTypeId(ObjectUtils.toLong(dataRange.get("bookTypeId")));
                balanceTaskParams.setPeriodId(ObjectUtils.toLong(dataRange.get("periodId")));
                balanceTaskParams.setOrgName((String) dataRange.get("orgName"));
                balanceTaskParams.setBookTypeName((String) dataRange.get("bookTypeName"));
                balanceTaskParams.setPeriodNumber((Integer) dataRange.get("periodNumber"));

                balanceTaskParams.setRootAccountNumbers((List<String>) dataRange.get("rootAccountNumbers"));
                balanceTaskParams.setAccountTableId(ObjectUtils.toLong(dataRange.get("accountTableId")));
                balanceTaskParams.setRetry(true);

                return balanceTaskParams;
            }).collect(Collectors.toList());
            result.setExecutorCount(resultLogList.size());
            return taskParamsList;
        }

        //获取参数
        List<Long> orgIds = ObjectUtils.toLongList((List) params.get("orgIds"));
        List<Long> bookTypeIds = ObjectUtils.toLongList((List) params.get("bookTypeIds"));
        // rootAccountNumbers is passed unchanged to every task, so all tasks share this one list
        // instance.
        List<String> rootAccountNumbers = (List<String>) params.get("rootAccountNumbers");

        List<Long> periodIds = ObjectUtils.toLongList((List) params.get("periodIds"));
        String startPeriod = (String) params.get("startPeriod");
        String endPeriod = (String) params.get("endPeriod");

        Long resultId = ObjectUtils.toLong(params.get("resultid"));
        Long schemeId = ObjectUtils.toLong(params.get("schemeid"));

        DynamicObjectCollection orgColl = DataCompareDataBusiness.queryOrgList(orgIds);
        // Collectors.toMap throws IllegalStateException if a query returns the same id twice.
        Map<Long, DynamicObject> orgMap = orgColl.stream().collect(Collectors.toMap(k -> k.getLong("id"), v -> v));
        Map<Long, DynamicObject> bookTypeMap = DataCompareDataBusiness.getAccountbookstypes(bookTypeIds);
        Map<Long, List<Long>> orgSupportBookTypeIdsMap = DataCompareDataBusiness.getSupportBookTypeIdsByOrgIdsMap(orgIds);
        // Account table ids are keyed by the string orgId + "_" + bookTypeId, e.g. org 100 and
        // book type 7 give "100_7"; the lookup in the loop builds the same key.
        Map<String, Long> accountTableMap = DataCompareDataBusiness.getAccountTableIds(orgIds, bookTypeIds);

        // Period numbers come from the startPeriod to endPeriod query, so each id in periodIds
        // must be among those periods for the number lookup below to find it.
        DynamicObjectCollection periods = DataCompareDataBusiness.getPeriods(startPeriod, endPeriod);
        Map<Long, DynamicObject> periodMap = periods.stream().collect(Collectors.toMap(k -> k.getLong("id"), v -> v));

        List<DataCompareTaskParams> taskParamsList = new ArrayList<DataCompareTaskParams>(10);
        // Guava's cartesianProduct varies the last list fastest, so tasks are ordered by org, then
        // book type, then period; e.g. 2 orgs, 3 book types and 4 periods give 24 combinations
        // before filtering.
        List<List<Long>> cartesianProductList = Lists.cartesianProduct(orgIds, bookTypeIds, periodIds);

        //获取配置类
        DataCompareConfig config = DataCompareEnum.getEnum(dataCompareParams.getSchemeId()).getConfig();

        for (List<Long> list : cartesianProductList) {
            Long orgId = list.get(0);
            Long bookTypeId = list.get(1);
            Long periodId = list.get(2);

            //组织不支持该账簿类型时跳过
            List<Long> supportBookTypes = orgSupportBookTypeIdsMap.get(orgId);
            // Continuing the example, if the first org supports all 3 book types and the second
            // only 1, then 12 + 4 = 16 tasks remain, and 16 becomes the executor count.
            if (supportBookTypes == null || !supportBookTypes.contains(bookTypeId)) {
                continue;
            }

            BalanceDataCompareTaskParams balanceTaskParams = new BalanceDataCompareTaskParams(config);
            balanceTaskParams.setResultId(resultId);
            balanceTaskParams.setSchemeId(schemeId);
            balanceTaskParams.setOrgId(orgId);
            balanceTaskParams.setBookTypeId(bookTypeId);
            balanceTaskParams.setPeriodId(periodId);

            balanceTaskParams.setOrgName(orgMap.get(orgId).getString("name"));
            balanceTaskParams.setBookTypeName(bookTypeMap.get(bookTypeId).getString("name"));
            balanceTaskParams.setPeriodNumber(periodMap.get(periodId).getInt("number"));

            balanceTaskParams.setRootAccountNumbers(rootAccountNumbers);
            balanceTaskParams.setAccountTableId(accountTableMap.get(orgId + "_" + bookTypeId));

            taskParamsList.add(balanceTaskParams);
        }

        result.setExecutorCount(taskParamsList.size());

        DataCompareBizBusiness.saveResultLog(taskParamsList);

        return taskParamsList;
    }

    public int getBatchSize() {
        return 2;
    }


    public Object calculate(Object srcData, Object destData, DataCompareTaskParams taskParams) {
        DataSet srcDataSet = (DataSet) srcData;
        DataSet destDataSet = (DataSet) destData;

        // The full join keeps accounts present on only one side, with the other side's fields
        // null; those nulls decide the difference type from getCompareExpression.
        return srcDataSet.fullJoin(destDataSet).on("accountnumber_src", "accountnumber_dest")
                .select(getSelectFields()).finish()
                .addField(getCompareExpression(), "difftype");
    }


    protected String getCompareExpression() {
        StringBuilder expression = new StringBuilder();
        // Branches are tested in order: a missing target gives 'B', a missing source gives 'C',
        // and only when both exist are the opening balances compared for 'A'; a match yields a
        // single space, which the result service trims to empty and treats as normal.
        expression.append("case when accountnumber_dest is null then 'B' ");
        expression.append("     when accountnumber_src is null then 'C' ");
        expression.append("     when beginlocal != openinglocalcurrency  then 'A' ");
        expression.append("     else ' ' end ");
        return expression.toString();
    }

    /**
     * The last expression takes the account number from whichever side exists, so a row missing on
     * either side still has an accountnumber for the result service to look up.
     */
    protected String[] getSelectFields() {
        return new String[]{"accountnumber_src", "accountnumber_dest",
                "dc_src", "dc_dest",
                "beginlocal",
                "openinglocalcurrency",
                "case when accountnumber_dest is null then accountnumber_src else accountnumber_dest end accountnumber"
        };

    }


}
