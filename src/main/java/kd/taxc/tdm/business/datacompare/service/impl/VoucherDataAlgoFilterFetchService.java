/*
 * Fetches the two sides of a voucher comparison for one organisation, book type and period as
 * DataSets whose columns end in _src or _dest, so the two can later be joined. initData must run
 * first: it stores the period and both account DTOs in the task parameters, and getSrcData and
 * getDestData read them from there. The source rows come from gl_voucher entries and the target
 * rows from tdm_recording_voucher_new. When root account numbers were chosen, each side is
 * narrowed to its own matching accounts, or emptied if none match.
 */
package kd.taxc.tdm.business.datacompare.service.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.business.comparisonmodel.service.IDataFetchService;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareTaskParams;
import kd.taxc.tdm.business.datacompare.DataCompareBizBusiness;
import kd.taxc.tdm.business.datacompare.DataCompareDataBusiness;
import kd.taxc.tdm.business.datacompare.model.FiAccountDTO;
import kd.taxc.tdm.business.datacompare.model.TaxAccountDTO;
import kd.taxc.tdm.business.datacompare.model.VoucherDataCompareTaskParams;

import org.apache.commons.collections4.CollectionUtils;

/**
 * @desc: VoucherDataAlgoFilterFetchService
 */
public class VoucherDataAlgoFilterFetchService implements IDataFetchService {

    /**
     * 财务云凭证源查询字段
     */
    private static String SRC_SELECT_FIELDS = "entries.id id_src,billno vouchercode_src,concat(entries.seq,'') voucherrow_src,entries.account.id accountid_src,entries.account.number accountnumber_src,entries.debitlocal debitbegin_src,entries.creditlocal creditbegin_src";
    /**
     * 税务云目标查询字段
     */
    private static String DEST_SELECT_FIELDS = "id id_dest,vouchercode vouchercode_dest,voucherrow voucherrow_dest,billno accountnumber_dest,debitlocalcurrency debitbegin_dest,creditlocalcurrency creditbegin_dest,accountbookstype,sourcesys";

    /**
     * 初始化数据
     */
    @Override
    public void initData(DataCompareTaskParams taskParams) {
        // The caller must pass VoucherDataCompareTaskParams, because the casts here and in the two
        // fetch methods depend on it.
        VoucherDataCompareTaskParams voucherTaskParams = (VoucherDataCompareTaskParams) taskParams;
        // 期间
        DynamicObject period = BusinessDataServiceHelper.loadSingleFromCache(voucherTaskParams.getPeriodId(), "bd_period");
        // 财务云科目
        FiAccountDTO fiAccountDto = DataCompareBizBusiness.getFiAccountData(voucherTaskParams.getOrgId(), voucherTaskParams.getAccountTableId(), period.getDate("enddate"), voucherTaskParams.getRootAccountNumbers());
        // 税务云科目
        TaxAccountDTO taxAccountDto = DataCompareBizBusiness.getTaxAccountData(voucherTaskParams.getOrgId(), voucherTaskParams.getRootAccountNumbers());
        // 根科目编号
        Set set = new HashSet(50);
        // Unites the root account numbers found on both sides, and the HashSet drops repeats. For
        // example, source {1001, 1002} and target {1002, 2221} give three numbers in no defined
        // order.
        set.addAll(fiAccountDto.getRootAccountNumbers());
        set.addAll(taxAccountDto.getRootAccountNumbers());
        voucherTaskParams.setAllRootAccountNumbers(new ArrayList<>(set));
        voucherTaskParams.setFiAccountDto(fiAccountDto);
        voucherTaskParams.setTaxAccountDto(taxAccountDto);
        // The period saved here supplies the end date used in getSrcData and the year and period
        // number used in getDestData.
        voucherTaskParams.setPeriod(period);
    }

    /**
     * 查询财务云凭证分录数据
     */
    @Override
    public Object getSrcData(DataCompareTaskParams taskParams) {
        VoucherDataCompareTaskParams voucherTaskParams = (VoucherDataCompareTaskParams) taskParams;
        // The period's end date selects the adjustment periods that share the same close.
        Date enddate = voucherTaskParams.getPeriod().getDate("enddate");
        DynamicObjectCollection periodColl = DataCompareDataBusiness.getPeriodAdjustByDate(enddate);
        List<Long> periodIds = periodColl.stream().map(v -> v.getLong("id")).collect(Collectors.toList());
        QFilter orgFilter = new QFilter("org.id", "=", voucherTaskParams.getOrgId());
        QFilter accountBookTypeFilter = new QFilter("booktype.id", "=", voucherTaskParams.getBookTypeId());
        QFilter periodFilter = null;
        // When adjustment periods exist, the task's own period is added to their ids so the query
        // covers both. Adjustment ids [501] with period 12 give "period.id in [501, 12]".
        // Otherwise only the task's period is used.
        if (CollectionUtils.isNotEmpty(periodIds)) {
            periodIds.add(voucherTaskParams.getPeriodId());
            periodFilter = new QFilter("period.id", "in", periodIds);
        } else {
            periodFilter = new QFilter("period.id", "=", voucherTaskParams.getPeriodId());
        }
        QFilter[] filters = new QFilter[]{orgFilter, periodFilter, accountBookTypeFilter};
        // The three filters are combined with AND in the database query, and every field is
        // aliased with _src.
        DataSet dataSet = QueryServiceHelper.queryDataSet(this.getClass().getName(), "gl_voucher", SRC_SELECT_FIELDS, filters, null);

        // 选中按科目类别时才按科目过滤
        if (CollectionUtils.isNotEmpty(voucherTaskParams.getRootAccountNumbers())) {
            // 有一级科目，但是没有对应的财务科目，过滤掉全部数据
            if (CollectionUtils.isEmpty(voucherTaskParams.getFiAccountDto().getAccountIds())) {
                // The condition 1 != 1 is false for every row, so all rows are removed while the
                // DataSet itself is kept and returned.
                QFilter accountFilter = new QFilter("1", "!=", 1);
                dataSet = dataSet.filter(accountFilter.toString());
            } else {
                Map<String, Object> params = new HashMap<>();
                params.put("var", voucherTaskParams.getFiAccountDto().getAccountIds());
                // The source side is matched on account id, and the id list is passed in as the
                // named parameter var.
                dataSet = dataSet.filter("accountid_src in var", params);
            }
        }
        return dataSet;
    }

    /**
     * 查询税务云凭证数据
     */
    @Override
    public Object getDestData(DataCompareTaskParams taskParams) {
        VoucherDataCompareTaskParams voucherTaskParams = (VoucherDataCompareTaskParams) taskParams;
        // 账簿类型
        DynamicObject accountbooksType = BusinessDataServiceHelper.loadSingleFromCache(voucherTaskParams.getBookTypeId(), "bd_accountbookstype");
        String accountBooksTypeName = accountbooksType.getString("name");
        DynamicObject period = voucherTaskParams.getPeriod();
        int periodYear = period.getInt("periodyear");
        int periodNumber = period.getInt("periodnumber");
        String accountYear = String.valueOf(periodYear);
        // Zero-pads the period to two digits because the target stores year and period as strings:
        // 3 becomes "03" and 12 stays "12".
        String accountperiod = periodNumber < 10 ? "0" + periodNumber : String.valueOf(periodNumber);
        QFilter orgFilter = new QFilter("org.id", "=", voucherTaskParams.getOrgId());
        QFilter accountYearFilter = new QFilter("accountyear", "=", accountYear);
        QFilter accountPeriodFilter = new QFilter("accountperiod", "=", accountperiod);
        QFilter[] filters = new QFilter[]{orgFilter, accountYearFilter, accountPeriodFilter};
        // 同步过来的凭证数据在tdm_recording_voucher_new表中
        DataSet dataSet = QueryServiceHelper.queryDataSet(this.getClass().getName(), "tdm_recording_voucher_new", DEST_SELECT_FIELDS, filters, null);
        // The book type and source-system conditions are applied to the fetched DataSet in memory,
        // not in the database query.
        QFilter accountBookTypeFilter = new QFilter("accountbookstype", "=", accountBooksTypeName);
        // The expected source-system value is the localised resource text for key
        // VoucherDataAlgoFilterFetchService_0, so it must equal what the synchronised rows store.
        QFilter defaultFilter = new QFilter("sourcesys", "=", ResManager.loadKDString("财务云","VoucherDataAlgoFilterFetchService_0", "taxc-tdm-business", new Object[0]));
        dataSet = dataSet.filter(accountBookTypeFilter.and(defaultFilter).toString());

        // 选中按科目类别时才按科目过滤
        if (CollectionUtils.isNotEmpty(voucherTaskParams.getRootAccountNumbers())) {
            // 有一级科目，但是没有对应的税务科目，过滤掉全部数据
            if (CollectionUtils.isEmpty(voucherTaskParams.getTaxAccountDto().getAccountNumbers())) {
                // Same rule as on the source side: root accounts were chosen but no target
                // accounts match, so every row is removed.
                QFilter accountFilter = new QFilter("1", "!=", 1);
                dataSet = dataSet.filter(accountFilter.toString());
            } else {
                Map<String, Object> params = new HashMap<>();
                params.put("var", voucherTaskParams.getTaxAccountDto().getAccountNumbers());
                // The target side is matched on account number (billno aliased as
                // accountnumber_dest), not on account id as the source side is.
                dataSet = dataSet.filter("accountnumber_dest in var", params);
            }
        }
        return dataSet;
    }

}
