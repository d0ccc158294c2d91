/*
 * Supplies both sides of a general-ledger opening-balance comparison. initData loads the period
 * and the finance and tax account data and stores them on the BalanceDataCompareTaskParams.
 * getSrcData and getDestData read that data back, so initData must run before either of them.
 * getSrcData queries finance balances for the organisation's accounts and returns
 * accountnumber_src, dc_src and summed beginlocal. getDestData queries tdm_balance_new for the
 * same organisation and period, keeps only the chosen book type and finance-cloud source rows, and
 * optionally restricts the result to tax account numbers.
 */
package kd.taxc.tdm.business.datacompare.service.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.algo.Algo;
import kd.bos.algo.DataSet;
import kd.bos.algo.DataType;
import kd.bos.algo.Input;
import kd.bos.algo.RowMeta;
import kd.bos.algo.RowMetaFactory;
import kd.bos.algo.input.CollectionInput;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.business.comparisonmodel.service.IDataFetchService;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareTaskParams;
import kd.taxc.tdm.business.datacompare.DataCompareBizBusiness;
import kd.taxc.tdm.business.datacompare.model.BalanceDataCompareTaskParams;
import kd.taxc.tdm.business.datacompare.model.BalanceQueryParam;
import kd.taxc.tdm.business.datacompare.model.FiAccountDTO;
import kd.taxc.tdm.business.datacompare.model.TaxAccountDTO;
import kd.taxc.tdm.business.datacompare.util.BalanceServiceHelper;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 客户总账
 */
public class BalanceDataAlgoFilterFetchService implements IDataFetchService {
    private static String[] SRC_SELECT_FIELDS = {"org", "booktype", "accounttable", "account", "dc", "currency", "measureunit", "beginlocal"};
    /**
     * These are the grouping keys for the balance query, so it can return several rows for one
     * account, for example one row per currency.
     */
    private static String[] SRC_GROUPBY_FIELDS = {"account", "org", "booktype", "accounttable", "currency", "measureunit", "dc"};
    /**
     * Aliases map billno to accountnumber_dest and openingbalancetype to dc_dest, so destination
     * columns line up with the source set's accountnumber_src and dc_src.
     */
    private static String DEST_SELECT_FIELDS = "billno accountnumber_dest,openingbalancetype dc_dest,openinglocalcurrency,accountbookstype,sourcesys";


    @Override
    public void initData(DataCompareTaskParams taskParams) {
        BalanceDataCompareTaskParams balanceTaskParams = (BalanceDataCompareTaskParams) taskParams;
        // The period's enddate bounds the finance account lookup, and the period itself is kept
        // for getDestData.
        DynamicObject period = BusinessDataServiceHelper.loadSingleFromCache(balanceTaskParams.getPeriodId(), "bd_period");
        //财务云账
        FiAccountDTO fiAccountDto = DataCompareBizBusiness.getFiAccountData(balanceTaskParams.getOrgId(), balanceTaskParams.getAccountTableId(), period.getDate("enddate"), balanceTaskParams.getRootAccountNumbers());
        //税务云账
        TaxAccountDTO taxAccountDto = DataCompareBizBusiness.getTaxAccountData(balanceTaskParams.getOrgId(), balanceTaskParams.getRootAccountNumbers());

        // The HashSet merges root account numbers from both sides and drops duplicates; the
        // resulting list order is not defined.
        Set set = new HashSet(50);
        set.addAll(fiAccountDto.getRootAccountNumbers());
        set.addAll(taxAccountDto.getRootAccountNumbers());

        balanceTaskParams.setAllRootAccountNumbers(new ArrayList<>(set));
        balanceTaskParams.setFiAccountDto(fiAccountDto);
        balanceTaskParams.setTaxAccountDto(taxAccountDto);
        balanceTaskParams.setPeriod(period);

    }

    @Override
    public Object getSrcData(DataCompareTaskParams taskParams) {
        BalanceDataCompareTaskParams balanceTaskParams = (BalanceDataCompareTaskParams) taskParams;
        BalanceQueryParam queryParam = new BalanceQueryParam();
        queryParam.setOrgId(balanceTaskParams.getOrgId());
        queryParam.setBookTypeId(balanceTaskParams.getBookTypeId());
        queryParam.setAccountTableId(balanceTaskParams.getAccountTableId());
        queryParam.setPeriodId(balanceTaskParams.getPeriodId());

        // 添加字段
        int size = SRC_SELECT_FIELDS.length;
        for (int i = 0; i < size; i++) {
            queryParam.addSelector(SRC_SELECT_FIELDS[i]);
        }
        int groupBySize = SRC_GROUPBY_FIELDS.length;
        for (int i = 0; i < groupBySize; i++) {
            queryParam.addGroupBy(SRC_GROUPBY_FIELDS[i]);
        }
        // With no finance accounts, an empty DataSet with the same three columns is returned, so
        // the comparison still gets a valid schema and no balance query is made.
        if (balanceTaskParams.getFiAccountDto().getAccountIds().size() == 0) {
            RowMeta rowMeta = RowMetaFactory.createRowMeta(new String[]{"accountnumber_src", "dc_src", "beginlocal"},
                    new DataType[]{DataType.StringType, DataType.StringType, DataType.BigDecimalType});
            CollectionInput inputs = new CollectionInput(rowMeta, new ArrayList<>(0));
            return Algo.create(this.getClass().getName()).createDataSet(new Input[]{inputs});
        }
        //公司下的所有根科目
        balanceTaskParams.getFiAccountDto().getAccountIds().forEach(accountId -> queryParam.setAccountAssgrp(accountId, null));

        List<Map<String, Object>> balances = BalanceServiceHelper.getBalance(queryParam);

        List<Object[]> colls = balances.stream().map(v -> {
            Object[] objects = new Object[3];
            DynamicObject account = balanceTaskParams.getFiAccountDto().getAccountIdMap().get(v.get("account"));
            // The account id is mapped to its number; if an id is missing from the map, its id
            // text is used instead.
            objects[0] = account != null ? account.getString("number") : String.valueOf(v.get("account"));
            objects[1] = v.get("dc");
            objects[2] = v.get("beginlocal");
            return objects;
        }).collect(Collectors.toList());

        RowMeta rowMeta = RowMetaFactory.createRowMeta(new String[]{"accountnumber_src", "dc_src", "beginlocal"}, new DataType[]{DataType.StringType, DataType.StringType, DataType.BigDecimalType});
        CollectionInput inputs = new CollectionInput(rowMeta, colls);
        DataSet dataSet = Algo.create(this.getClass().getName()).createDataSet(new Input[]{inputs});
        // Sums beginlocal per account number and direction. For example, two debit rows for
        // account 1001 with 100 and 50, from different currencies, become one row with 150.
        dataSet = dataSet.groupBy(new String[]{"accountnumber_src", "dc_src"}).sum("beginlocal", "beginlocal").finish();
        return dataSet;
    }

    @Override
    public Object getDestData(DataCompareTaskParams taskParams) {
        BalanceDataCompareTaskParams balanceTaskParams = (BalanceDataCompareTaskParams) taskParams;
        String accountBooksTypeName = balanceTaskParams.getBookTypeName();
        DynamicObject period = balanceTaskParams.getPeriod();
        int periodYear = period.getInt("periodyear");
        int periodNumber = period.getInt("periodnumber");
        String accountYear = String.valueOf(periodYear);
        // The period number is padded to two digits to match the accountperiod text, so 3 becomes
        // "03" and 12 stays "12".
        String accountperiod = periodNumber < 10 ? ("0" + periodNumber) : String.valueOf(periodNumber);
        QFilter orgFilter = new QFilter("org.id", "=", balanceTaskParams.getOrgId());
        QFilter accountYearFilter = new QFilter("accountyear", "=", accountYear);
        QFilter accountPeriodFilter = new QFilter("accountperiod", "=", accountperiod);
        QFilter[] filters = {orgFilter, accountYearFilter, accountPeriodFilter};
        DataSet dataSet = QueryServiceHelper.queryDataSet(this.getClass().getName(), "tdm_balance_new", DEST_SELECT_FIELDS, filters, null);
        QFilter accountBookTypeFilter = new QFilter("accountbookstype", "=", accountBooksTypeName);
        // Only rows whose source system equals the localized finance-cloud label are kept.
        QFilter defaultFilter = new QFilter("sourcesys", "=", ResManager.loadKDString("财务云", "BalanceDataAlgoFilterFetchService_0", "taxc-tdm-business", new Object[0]));
        // The book type and source system conditions are applied in memory on the queried DataSet
        // rather than in the query itself.
        dataSet = dataSet.filter((accountBookTypeFilter.and(defaultFilter)).toString());

        // This applies only when root accounts were requested. If the tax side has no account
        // numbers, "1 != 1" removes every row; otherwise rows are limited to accountnumber_dest
        // values in the bound list.
        if (CollectionUtils.isNotEmpty(balanceTaskParams.getRootAccountNumbers())) {
            if (CollectionUtils.isEmpty(balanceTaskParams.getTaxAccountDto().getAccountNumbers())) {
                QFilter accountFilter = new QFilter("1", "!=", 1);
                dataSet = dataSet.filter(accountFilter.toString());
            } else {
                HashMap<String, Object> params = new HashMap<>();
                params.put("var", balanceTaskParams.getTaxAccountDto().getAccountNumbers());
                dataSet = dataSet.filter("accountnumber_dest in var", params);
            }
        }

        return dataSet;
    }
}
