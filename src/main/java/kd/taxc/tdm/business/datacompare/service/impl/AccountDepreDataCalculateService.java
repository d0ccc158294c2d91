/*
 * Turns the request parameters into depreciation comparison tasks, then compares each task's
 * source and comparison result sets column by column. buildTaskParamsList creates the tasks, and
 * calculate full-joins the two result sets on organisation, asset code and aligned period.
 * doCompare then adds one result column per compared field, holding 'hasNull', 'diff' or 'same'.
 */
package kd.taxc.tdm.business.datacompare.service.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.taxc.bdtaxr.business.comparisonmodel.service.IDataCalculateService;
import kd.taxc.bdtaxr.common.enums.comparisonmodel.DataCompareEnum;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareConfig;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareParams;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareResult;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareTaskParams;
import kd.taxc.tdm.business.datacompare.enums.AcctDepreChangeFieldEnum;
import kd.taxc.tdm.business.datacompare.model.AccountDepreDataCompareTaskParams;

public class AccountDepreDataCalculateService implements IDataCalculateService {
    public AccountDepreDataCalculateService() {
    }

    /**
     * Creates one task per entry when the params contain a "paramList" key, and otherwise a single
     * task from the top-level keys.
     */
    public List<DataCompareTaskParams> buildTaskParamsList(DataCompareParams dataCompareParams,
            DataCompareResult result) {
        List<DataCompareTaskParams> taskParams = new ArrayList<>(10);
        // Every task shares the one configuration looked up from the scheme id.
        DataCompareConfig config = DataCompareEnum.getEnum(dataCompareParams.getSchemeId()).getConfig();
        // If the key exists but its list is null or empty, the result is an empty list, not the
        // single-task fallback.
        if (dataCompareParams.getParams().containsKey("paramList")) {
            List<Map<String, Object>> paramList = (List) dataCompareParams.getParams().get("paramList");
            if (paramList != null && !paramList.isEmpty()) {
                for (Map<String, Object> paramMap : paramList) {
                    AccountDepreDataCompareTaskParams taskParam = new AccountDepreDataCompareTaskParams(config);
                    taskParam.setOrgId((Long) paramMap.get("orgId"));
                    taskParam.setAssetcode((String) paramMap.get("assetcode"));
                    // Start and end both come from currentPeriod, so each listed task covers
                    // exactly one period.
                    taskParam.setStartperiod((Date) paramMap.get("currentPeriod"));
                    taskParam.setEndperiod((Date) paramMap.get("currentPeriod"));
                    taskParams.add(taskParam);
                }
            }
        } else {
            // The fallback reads orgId, assetcode, startperiod and endperiod; a missing value
            // stays null, and the fetch service then returns null for that side.
            AccountDepreDataCompareTaskParams taskParam = new AccountDepreDataCompareTaskParams(config);
            taskParam.setOrgId((Long) dataCompareParams.getParams().get("orgId"));
            taskParam.setAssetcode((String) dataCompareParams.getParams().get("assetcode"));
            taskParam.setStartperiod((Date) dataCompareParams.getParams().get("startperiod"));
            taskParam.setEndperiod((Date) dataCompareParams.getParams().get("endperiod"));
            taskParams.add(taskParam);
        }

        return taskParams;
    }

    @Override
    public int getBatchSize() {
        return 2;
    }

    /**
     * If either side is null, it returns null rather than comparing. The casts above do not fail
     * on null, since casting null succeeds.
     */
    public Object calculate(Object srcData, Object destData, DataCompareTaskParams taskParams) {
        DataSet srcDataSet = (DataSet) srcData;
        DataSet destDataSet = (DataSet) destData;
        if (srcData == null || destData == null) {
            return null;
        }
        // The full join keeps rows that exist on only one side, filling the other side's columns
        // with null. The period key pairs accountingperiod_src with the already-shifted
        // period_dest, not with accountingperiod_dest.
        DataSet joinedDataSet =
                srcDataSet.fullJoin(destDataSet).on("org_src", "org_dest").on("assetcode_src", "assetcode_dest")
                        .on("accountingperiod_src", "period_dest").select(this.getSelectFields()).finish();
        return this.doCompare(joinedDataSet);
    }

    /**
     * Lists two columns per enum constant, using getFieldName with each suffix, followed by the
     * fixed id, asset code, organisation, period and asset name columns. The capacity of 19 is
     * only a sizing hint.
     */
    protected String[] getSelectFields() {
        List<String> selectFieldsList = new ArrayList<>(19);

        AcctDepreChangeFieldEnum[] changeFieldEnum = AcctDepreChangeFieldEnum.values();
        for (AcctDepreChangeFieldEnum acctDepreChangeFieldEnum : changeFieldEnum) {
            selectFieldsList.add(acctDepreChangeFieldEnum.getFieldName() + "_src");
            selectFieldsList.add(acctDepreChangeFieldEnum.getFieldName() + "_dest");
        }

        selectFieldsList.add("id_src");
        selectFieldsList.add("id_dest");

        selectFieldsList.add("assetcode_src");
        selectFieldsList.add("assetcode_dest");

        selectFieldsList.add("org_src");
        selectFieldsList.add("org_dest");

        selectFieldsList.add("accountingperiod_src");
        selectFieldsList.add("accountingperiod_dest");

        selectFieldsList.add("period_dest");

        selectFieldsList.add("assetname_src");
        selectFieldsList.add("assetname_dest");

        return selectFieldsList.toArray(new String[0]);
    }

    /**
     * Adds a FIELD_result column for each enum constant and returns the widened dataset.
     */
    public DataSet doCompare(DataSet selectedDataSet) {
        StringBuilder expression = new StringBuilder();
        AcctDepreChangeFieldEnum[] changeFieldEnums = AcctDepreChangeFieldEnum.values();
        for (AcctDepreChangeFieldEnum changeFieldEnum : changeFieldEnums) {
            // Clearing the builder is needed because it is reused; without this, each expression
            // would contain all earlier ones.
            expression.setLength(0);
            // The null checks come before the inequality test, so a row missing on either side, as
            // the full join produces, is labelled 'hasNull'. For example, a source row with no
            // matching comparison row yields 'hasNull', and equal values on both sides yield
            // 'same'.
            expression.append("case when ").append(changeFieldEnum.getFieldName()).append("_src is null then 'hasNull'");
            expression.append("     when ").append(changeFieldEnum.getFieldName())
                    .append("_dest is null then 'hasNull'");

            expression.append("     when ").append(changeFieldEnum.getFieldName()).append("_src");
            expression.append("     != ").append(changeFieldEnum.getFieldName()).append("_dest then 'diff'");
            expression.append("     else 'same' end ");
            selectedDataSet = selectedDataSet.addField(expression.toString(),
                    changeFieldEnum.getFieldName() + "_result");
        }
        return selectedDataSet;
    }
}
