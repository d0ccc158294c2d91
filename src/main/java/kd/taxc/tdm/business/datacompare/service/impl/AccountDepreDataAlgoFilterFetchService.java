/*
 * Reads asset depreciation rows from tdm_account_depreciation for one organisation and asset code
 * over a period range, once for the source side and once for the comparison side. Each side
 * aliases every column with a _src or _dest suffix so the two result sets can be joined without
 * name clashes. The comparison side is read one month earlier and then gets a period_dest column
 * moved forward a month, so a month's source row lines up with the previous month's comparison
 * row. initData does no setup.
 */
package kd.taxc.tdm.business.datacompare.service.impl;

import java.util.Date;

import kd.bos.algo.DataSet;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.util.StringUtils;
import kd.taxc.bdtaxr.business.comparisonmodel.service.IDataFetchService;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareTaskParams;
import kd.taxc.tdm.business.datacompare.enums.AcctDepreChangeFieldEnum;
import kd.taxc.tdm.business.datacompare.model.AccountDepreDataCompareTaskParams;
import kd.taxc.tdm.common.util.DateUtils;

/**
 * 资产折旧
 */
public class AccountDepreDataAlgoFilterFetchService implements IDataFetchService {
    // 增加id_src，org_src，assetcode_src，accountingperiod_src，assetname_src
    private static String SRC_EXTRA_FIELDS =
            ",id id_src,org org_src"
                    + ",assetcode assetcode_src"
                    + ",TO_CHAR(accountingperiod,'yyyy-MM-dd') accountingperiod_src"
                    + ",assetname assetname_src";
    // 增加id_dest，org_dest，assetcode_dest，accountingperiod_dest，assetname_dest
    private static String DEST_EXTRA_FIELDS = ",id id_dest,org org_dest"
            + ",assetcode assetcode_dest"
            + ",TO_CHAR(accountingperiod,'yyyy-MM-dd') accountingperiod_dest"
            + ",assetname assetname_dest";

    private static Log logger = LogFactory.getLog(AccountDepreDataAlgoFilterFetchService.class);

    public AccountDepreDataAlgoFilterFetchService() {
    }

    @Override
    public void initData(DataCompareTaskParams taskParams) {

    }

    @Override
    public Object getSrcData(DataCompareTaskParams taskParams) {
        return getData("src", taskParams);

    }

    @Override
    public Object getDestData(DataCompareTaskParams taskParams) {
        return getData("dest", taskParams);
    }

    /**
     * type selects the side: "dest" gets the one-month shift and _dest aliases, and any other
     * value is treated as the source side for aliases.
     */
    public Object getData(String type, DataCompareTaskParams taskParams) {
        // taskParams must be an AccountDepreDataCompareTaskParams, or the cast throws
        // ClassCastException.
        AccountDepreDataCompareTaskParams accountDepreTaskParam = (AccountDepreDataCompareTaskParams) taskParams;
        Long orgId = accountDepreTaskParam.getOrgId();
        String assetcode = accountDepreTaskParam.getAssetcode();
        Date startperiod = accountDepreTaskParam.getStartperiod();
        Date endperiod = accountDepreTaskParam.getEndperiod();
        // An organisation, an asset code and a start period are required, and the method returns
        // null when any is missing; a null end period leaves the range open-ended.
        if (orgId == null || StringUtils.isEmpty(assetcode) || startperiod == null) {
            return null;
        }

        // 对比数据取上一个月
        if ("dest".equals(type)) {
            // For example, a range of March through April is read as February through March for
            // the comparison side.
            startperiod = DateUtils.addMonth(startperiod, -1);
            endperiod = endperiod == null ? null : DateUtils.addMonth(endperiod, -1);
        }
        QFilter orgFilter = new QFilter("org", "=", orgId);
        QFilter assetcodeFilter = new QFilter("assetcode", "=", assetcode);
        QFilter periodFilter = new QFilter("accountingperiod", ">=", startperiod);

        // The upper bound is added only when an end period exists, so a null end fetches every
        // period from the start onward.
        if (endperiod != null) {
            periodFilter.and(new QFilter("accountingperiod", "<=", endperiod));
        }

        StringBuilder selectorSB = new StringBuilder();

        AcctDepreChangeFieldEnum[] changeFieldEnums = AcctDepreChangeFieldEnum.values();
        // Each enum constant's string form becomes both the column and, with the side suffix, the
        // alias, so a constant X is selected as "X X_src". The comma is added before every item
        // except the first.
        for (int i = 0; i < changeFieldEnums.length; i++) {
            if (selectorSB.length() != 0) {
                selectorSB.append(",");
            }
            selectorSB.append(changeFieldEnums[i]).append(" ").append(changeFieldEnums[i]);
            if ("src".equals(type)) {
                selectorSB.append("_src");
            } else {
                selectorSB.append("_dest");
            }
        }
        // The extra fields begin with a comma themselves, so they can be appended directly after
        // the last enum column.
        if ("src".equals(type)) {
            selectorSB.append(SRC_EXTRA_FIELDS);
        } else {
            selectorSB.append(DEST_EXTRA_FIELDS);
        }

        DataSet dataSet = QueryServiceHelper.queryDataSet(this.getClass().getName(), "tdm_account_depreciation", selectorSB.toString(),
                new QFilter[] {orgFilter, assetcodeFilter, periodFilter}, null);
        if ("dest".equals(type)) {
            // Shifts each comparison row's period forward one month and formats it as yyyy-MM-dd,
            // the same format as accountingperiod_src, which the calculate join matches on. For
            // example, a row read for February gets a period_dest in March and pairs with March's
            // source row.
            dataSet = dataSet.addField("TO_CHAR(DATEADD(Month,1,accountingperiod_dest),'yyyy-MM-dd')", "period_dest");
        }
        return dataSet;
    }
}
