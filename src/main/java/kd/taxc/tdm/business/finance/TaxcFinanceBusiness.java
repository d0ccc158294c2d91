/*
 * Reads the tdm_finance_template entity in two ways. One loads every enabled template valid on
 * today's date, with all its entry amount columns. The other checks whether another enabled
 * template shares the creating org and template type of a selected list row. isDuplicate uses
 * getSelectedDyn to reload the selected record's org and type before building its filters.
 */
package kd.taxc.tdm.business.finance;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class TaxcFinanceBusiness {
    /**
     * @return 模板信息
     */
    public static DynamicObject[] queryFinanceTemplate(){
        //查询当前日期有效且已启用的模板信息
        QFilter startDateQfilter = new QFilter("startdate", "<=", new Date());
        // The end date is either empty or on or after now. Together with the start filter, a
        // template that started in the past and has no end date is included.
        QFilter endDateQfilter = QFilter.isNull("enddate").or(new QFilter("enddate", ">=", new Date()));
        QFilter enableQfilter = new QFilter("enable", "=", "1");
        // The three filters are combined with AND, and the field list covers the header and every
        // entryentity column the caller reads.
        return BusinessDataServiceHelper.load("tdm_finance_template", "id,number,name,status,creator,modifier,enable,createtime,modifytime,masterid,createorg,org,useorg,ctrlstrategy,sourcedata,bitindex,srcindex,templatetype,startdate,enddate,entryentity,issystem,entryentity.seq,entryentity.reportitem,entryentity.rownumber,entryentity.amount1,entryentity.amount2,entryentity.amount3,entryentity.bnsszb,entryentity.bnyxg,entryentity.bnyxz,entryentity.bnqtqygj,entryentity.bnzbgj,entryentity.bnjkcg,entryentity.bnqtzhqy,entryentity.bnzxcb,entryentity.bnyygj,entryentity.bnybfxzb,entryentity.bnwfplr,entryentity.bnxj,entryentity.bnssgdqy,entryentity.bnsyzqyhj,entryentity.snsszb,entryentity.snyxg,entryentity.snyxz,entryentity.snqtqygj,entryentity.snzbgj,entryentity.snjkcg,entryentity.snqtzhqy,entryentity.snzxcb,entryentity.snyygj,entryentity.snybfxzb,entryentity.snwfplr,entryentity.snxj,entryentity.snssgdqy,entryentity.snsyzqyhj,entryentity.itemtype,entryentity.item,entryentity.amount4,entryentity.amount5",
                new QFilter[] { startDateQfilter, endDateQfilter,enableQfilter});
    }

    /**
     * Returns true when at least one other enabled template has the same createorg and
     * templatetype. The row's own id is excluded, so a template that is alone in its org and type
     * returns false.
     */
    public static boolean isDuplicate(ListSelectedRow row) {
        Object id = row.getPrimaryKeyValue();
        DynamicObject selected = getSelectedDyn(id);

        // The org and type come from the reloaded record, not from the list row.
        Long orgid = selected.getLong("createorg.id");
        String rptTypeId = selected.getString("templatetype.id");
        // 当前使用的已停用的不用校验
        QFilter orgFilter = new QFilter("createorg", "=", orgid);
        QFilter rptTypeFilter = new QFilter("templatetype", "=", rptTypeId);
        // Disabled templates are never counted as duplicates.
        QFilter enableFilter = new QFilter("enable", "=", "1");
        QFilter notInFilter = new QFilter("id", "!=", id);
        DynamicObject[] duplicate = BusinessDataServiceHelper.load("tdm_finance_template", "id",
                new QFilter[] { orgFilter, rptTypeFilter, enableFilter, notInFilter });

        return duplicate.length > 0;

    }

    /**
     * Loads only the id, createorg and templatetype needed for the duplicate check.
     */
    public static DynamicObject getSelectedDyn(Object id) {
        QFilter idFilter = new QFilter("id", "=", id);
        return BusinessDataServiceHelper.loadSingle("tdm_finance_template", "id, createorg, templatetype",
                new QFilter[] { idFilter });
    }
}
