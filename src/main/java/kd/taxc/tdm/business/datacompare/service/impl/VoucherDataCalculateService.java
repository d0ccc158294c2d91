/*
 * Plans and runs voucher comparisons. buildTaskParamsList makes one VoucherDataCompareTaskParams
 * per task. On a retry it rebuilds them from stored result logs; on a fresh run it builds them
 * from the Cartesian product of organisation, book type and period ids, then records the executor
 * count and saves result logs. calculate full-joins the source and target DataSets on voucher
 * entry id, picks display fields that prefer target values, and adds a difftype code column.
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
import kd.taxc.tdm.business.datacompare.model.VoucherDataCompareTaskParams;
import kd.taxc.tdm.common.util.ObjectUtils;

/**
 * @desc: VoucherDataCalculateService
 */
public class VoucherDataCalculateService implements IDataCalculateService {
    /**
     * 组织根据会计主体，账簿类型，期间 三个维度的笛卡尔积：com.google.common.collect.Lists#cartesianProduct 方法
     *
     * @param dataCompareParams
     * @param result
     * @return
     */
    @Override
    public List<DataCompareTaskParams> buildTaskParamsList(DataCompareParams dataCompareParams, DataCompareResult result) {
        Map<String, Object> params = dataCompareParams.getParams();
        // Retry path: each stored log row has a JSON datarange_tag with keys such as orgId,
        // bookTypeId, periodId and rootAccountNumbers, and a task is rebuilt from those keys. No
        // new logs are saved on this path.
        if (dataCompareParams.isRetry()) {
            Long resultId = ObjectUtils.toLong(params.get("resultid"));
            DynamicObjectCollection resultLogList = DataCompareDataBusiness.queryRetryResultLogList(resultId);
            DataCompareConfig config = DataCompareEnum.getEnum(dataCompareParams.getSchemeId()).getConfig();
            List<DataCompareTaskParams> taskParamsList = resultLogList.stream().map(v -> {
                Map dataRange = SerializationUtils.fromJsonString(v.getString("datarange_tag"), Map.class);
                VoucherDataCompareTaskParams voucherTaskParams = new VoucherDataCompareTaskParams(config);
                voucherTaskParams.setLogId(ObjectUtils.toLong(dataRange.get("logId")));
                voucherTaskParams.setResultId(resultId);
                voucherTaskParams.setSchemeId(dataCompareParams.getSchemeId());
                voucherTaskParams.setOrgId(ObjectUtils.toLong(dataRange.get("orgId")));
                voucherTaskParams.setBookTypeId(ObjectUtils.toLong(dataRange.get("bookTypeId")));
                voucherTaskParams.setPeriodId(ObjectUtils.toLong(dataRange.get("periodId")));
                voucherTaskParams.setOrgName((String) dataRange.get("orgName"));
                voucherTaskParams.setBookTypeName((String) dataRange.get("bookTypeName"));
                voucherTaskParams.setPeriodNumber((Integer) dataRange.get("periodNumber"));
                voucherTaskParams.setRootAccountNumbers((List<String>) dataRange.get("rootAccountNumbers"));
                voucherTaskParams.setAccountTableId(ObjectUtils.toLong(dataRange.get("accountTableId")));
                voucherTaskParams.setRetry(true);
                return voucherTaskParams;
            }).collect(Collectors.toList());

            // On retry the executor count equals the number of log rows read, one task per row.
            result.setExecutorCount(resultLogList.size());
            return taskParamsList;
        }
        // Fresh-run path: ids arrive as raw lists in the params map and are converted to Long.
        List<Long> orgIds = ObjectUtils.toLongList((List) params.get("orgIds"));
        List<Long> bookTypeIds = ObjectUtils.toLongList((List) params.get("bookTypeIds"));
        // If this is left null or empty, the fetch service does no account filtering for these
        // tasks.
        List<String> rootAccountNumbers = (List<String>) params.get("rootAccountNumbers");
        List<Long> periodIds = ObjectUtils.toLongList((List) params.get("periodIds"));
        String startPeriod = (String) params.get("startPeriod");
        String endPeriod = (String) params.get("endPeriod");
        Long resultId = ObjectUtils.toLong(params.get("resultid"));
        Long schemeId = ObjectUtils.toLong(params.get("schemeid"));
        // 会计主体
        DynamicObjectCollection orgColl = DataCompareDataBusiness.queryOrgList(orgIds);
        // toMap throws IllegalStateException on a duplicate key, so each organisation id must
        // appear only once in the query result.
        Map<Long, DynamicObject> orgMap = orgColl.stream().collect(Collectors.toMap(k -> k.getLong("id"), v -> v));
        // 账簿类型
        Map<Long, DynamicObject> bookTypeMap = DataCompareDataBusiness.getAccountbookstypes(bookTypeIds);
        // 会计主体下支持的账簿类型
        Map<Long, List<Long>> orgSupportBookTypeIdsMap = DataCompareDataBusiness.getSupportBookTypeIdsByOrgIdsMap(orgIds);
        // 会计主体+账簿类型的科目表，一对一
        Map<String, Long> accountTableMap = DataCompareDataBusiness.getAccountTableIds(orgIds, bookTypeIds);
        // 期间
        DynamicObjectCollection periods = DataCompareDataBusiness.getPeriods(startPeriod,endPeriod);
        Map<Long, DynamicObject> periodMap = periods.stream().collect(Collectors.toMap(k -> k.getLong("id"), v -> v));
        List<DataCompareTaskParams> taskParamsList = new ArrayList<>(10);
        // 笛卡尔积
        List<List<Long>> cartesianProductList = Lists.cartesianProduct(orgIds, bookTypeIds, periodIds);
        DataCompareConfig config = DataCompareEnum.getEnum(dataCompareParams.getSchemeId()).getConfig();
        for (List<Long> list : cartesianProductList) {
            Long orgId = list.get(0);
            Long bookTypeId = list.get(1);
            Long periodId = list.get(2);
            // Organisations with no entry in the map are skipped, as are book types the
            // organisation does not support.
            List<Long> supportBookTypes = orgSupportBookTypeIdsMap.get(orgId);
            // 会计主体支持当前账簿的才生成任务
            if (supportBookTypes != null && supportBookTypes.contains(bookTypeId)) {
                VoucherDataCompareTaskParams voucherTaskParams = new VoucherDataCompareTaskParams(config);
                voucherTaskParams.setResultId(resultId);
                voucherTaskParams.setSchemeId(schemeId);
                voucherTaskParams.setOrgId(orgId);
                voucherTaskParams.setBookTypeId(bookTypeId);
                voucherTaskParams.setPeriodId(periodId);
                // The name lookups need the organisation and book type ids to be present in their
                // maps.
                voucherTaskParams.setOrgName(orgMap.get(orgId).getString("name"));
                voucherTaskParams.setBookTypeName(bookTypeMap.get(bookTypeId).getString("name"));
                voucherTaskParams.setPeriodNumber(periodMap.get(periodId).getInt("number"));
                voucherTaskParams.setRootAccountNumbers(rootAccountNumbers);
                // Table ids are keyed as "orgId_bookTypeId", for example "100_7".
                voucherTaskParams.setAccountTableId(accountTableMap.get(orgId + "_" +bookTypeId));
                taskParamsList.add(voucherTaskParams);
            }
        }

        // Counts only the tasks actually built, not every combination. For example, 6 combinations
        // where one of the two orgs lacks the book type give 3 tasks.
        result.setExecutorCount(taskParamsList.size());
        // Result logs are saved only on a fresh run, and the retry path later reads these same
        // logs back.
        DataCompareBizBusiness.saveResultLog(taskParamsList);
        return taskParamsList;
    }

    @Override
    public int getBatchSize() {
        // Returns a fixed batch size of 2.
        return 2;
    }

    @Override
    public Object calculate(Object srcData, Object destData, DataCompareTaskParams taskParams) {
        DataSet srcDataSet = (DataSet) srcData;
        DataSet destDataSet = (DataSet) destData;
        // A full join keeps unmatched rows from both sides, with the other side's columns null,
        // and difftype is derived from those nulls.
        return srcDataSet.fullJoin(destDataSet).on("id_src", "id_dest")
                .select(getSelectFields()).finish()
                // 新增差异类型
                .addField(getCompareExpression(), "difftype");
    }

    /**
     * 差异比较表达式
     *
     * @return
     */
    protected String getCompareExpression() {
        // The order of the cases matters: the null checks come first, so unmatched rows get B or C
        // instead of being compared by amount. For example, source debit 100 / credit 0 against
        // target debit 100 / credit 50 gives A, while equal amounts give a single space.
        StringBuilder expression = new StringBuilder();
        // B.不存在：税务云数据中无法匹配到财务云数据中的凭证（无法根据凭证行匹配）
        expression.append("case when id_dest is null then 'B' ");
        // C.凭证异常：财务云数据中无法匹配到税务云数据中的凭证（无法根据凭证行匹配）
        expression.append("     when id_src is null then 'C' ");
        // A.数据异常：财务云凭证的借方金额或贷方金额与税务云凭证的借方金额或贷方金额不一致
        expression.append("     when debitbegin_src != debitbegin_dest or creditbegin_src != creditbegin_dest then 'A' ");
        // 正常
        expression.append("     else ' ' end ");
        return expression.toString();
    }

    protected String[] getSelectFields() {
        // Account number, voucher code and row come from the target whenever a target row matched,
        // and from the source otherwise. Both sides' amounts are kept under the names that
        // getCompareExpression reads.
        return new String[]{
                "id_src", "id_dest",
                // 以税务云数据为准，空取源系统
                " case when id_dest is null then accountnumber_src else accountnumber_dest end accountnumber",
                " case when id_dest is null then vouchercode_src else vouchercode_dest end vouchercode",
                " case when id_dest is null then voucherrow_src else voucherrow_dest end voucherrow",
                "debitbegin_src", "creditbegin_src",
                "debitbegin_dest", "creditbegin_dest"
        };
    }


}
