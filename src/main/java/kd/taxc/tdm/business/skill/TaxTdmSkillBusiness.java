/*
 * Lists or counts system-synced records, filtered on modifytime, in the recording voucher, balance
 * and asset entities. The querythisMonth methods take the current calendar month's bounds from
 * DateUtils and return an open DataSet of ids, which the caller must close. The count methods take
 * an explicit range, count ids and close their DataSet in try-with-resources. Vouchers and
 * balances match datasource against the localised "系统同步" text, while assets match the literal code
 * "system".
 */
package kd.taxc.tdm.business.skill;

import java.util.Date;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.tdm.common.util.DateUtils;

public class TaxTdmSkillBusiness {

    public static DataSet queryThisMonthRecording() {
        // Both bounds are inclusive, and each call takes a fresh new Date(), so the month is
        // always the current one.
        Date monthHead = DateUtils.getFirstDateOfMonth(new Date());
        Date monthEnd = DateUtils.getLastDateOfMonth(new Date());

        QFilter filter1 = new QFilter("modifytime", ">=", monthHead);
        QFilter filter2 = new QFilter("modifytime", "<=", monthEnd);
        // The datasource text comes from ResManager, so the value compared depends on the loaded
        // language resource for key TaxTdmSkillBusiness_0.
        QFilter filter3 = new QFilter("datasource", "=", ResManager.loadKDString("系统同步", "TaxTdmSkillBusiness_0", "taxc-tdm-business", new Object[0]));
        // The DataSet is returned unclosed; the caller owns it and must close it.
        return QueryServiceHelper.queryDataSet("TaxTdmSkillBusiness_queryThisMonthRecording", "tdm_recording_voucher_new", "id", new QFilter[]{filter1,filter2,filter3}, null);
    }

    public static DataSet querythisMonthBalance() {
        Date monthHead = DateUtils.getFirstDateOfMonth(new Date());
        Date monthEnd = DateUtils.getLastDateOfMonth(new Date());

        QFilter filter1 = new QFilter("modifytime", ">=", monthHead);
        QFilter filter2 = new QFilter("modifytime", "<=", monthEnd);
        QFilter filter3 = new QFilter("datasource", "=", ResManager.loadKDString("系统同步", "TaxTdmSkillBusiness_0", "taxc-tdm-business", new Object[0]));

        return QueryServiceHelper.queryDataSet("TaxTdmSkillBusiness_querythisMonthBalance", "tdm_balance_new", "id", new QFilter[]{filter1,filter2,filter3}, null);
    }


    public static DataSet querythisMonthAsset() {
        Date monthHead = DateUtils.getFirstDateOfMonth(new Date());
        Date monthEnd = DateUtils.getLastDateOfMonth(new Date());

        QFilter filter1 = new QFilter("modifytime", ">=", monthHead);
        QFilter filter2 = new QFilter("modifytime", "<=", monthEnd);

        // Asset rows are matched on the fixed code "system", not on a localised text.
        QFilter filter3 = new QFilter("datasource", "=", "system");

        return QueryServiceHelper.queryDataSet("TaxTdmSkillBusiness_querythisMonthAsset", "tdm_asset_data", "id", new QFilter[]{filter1,filter2,filter3}, null);
    }


    /**
     * Same filter as queryThisMonthRecording, but over a caller-given range, inclusive at both
     * ends; null bounds are passed straight into the filters.
     */
    public static int queryRecordingCount(Date startTime, Date endTime) {
        QFilter filter1 = new QFilter("modifytime", ">=", startTime);
        QFilter filter2 = new QFilter("modifytime", "<=", endTime);
        QFilter filter3 = new QFilter("datasource", "=", ResManager.loadKDString("系统同步", "TaxTdmSkillBusiness_0", "taxc-tdm-business", new Object[0]));
        try (DataSet rows = QueryServiceHelper.queryDataSet("TaxTdmSkillBusiness_queryRecordingCount", "tdm_recording_voucher_new", "id", new QFilter[]{filter1,filter2,filter3}, null)) {
            // Counts id values over the filtered rows; try-with-resources closes the DataSet even
            // if counting throws.
            return rows.count("id", false);
        }
    }


    public static int queryBalanceCount(Date startTime, Date endTime) {
        QFilter filter1 = new QFilter("modifytime", ">=", startTime);
        QFilter filter2 = new QFilter("modifytime", "<=", endTime);
        QFilter filter3 = new QFilter("datasource", "=", ResManager.loadKDString("系统同步", "TaxTdmSkillBusiness_0", "taxc-tdm-business", new Object[0]));
        try (DataSet rows = QueryServiceHelper.queryDataSet("TaxTdmSkillBusiness_queryBalanceCount", "tdm_balance_new", "id", new QFilter[]{filter1,filter2,filter3}, null)) {
            return rows.count("id", false);
        }
    }


    /**
     * Asset counterpart of queryRecordingCount, matching datasource against the code "system".
     */
    public static int queryAssetCount(Date startTime, Date endTime) {

        QFilter filter1 = new QFilter("modifytime", ">=", startTime);
        QFilter filter2 = new QFilter("modifytime", "<=", endTime);

        QFilter filter3 = new QFilter("datasource", "=", "system");

        try (DataSet rows = QueryServiceHelper.queryDataSet("TaxTdmSkillBusiness_querythisMonthAsset", "tdm_asset_data", "id", new QFilter[]{filter1,filter2,filter3}, null)) {
            return rows.count("id", false);
        }
    }



}
