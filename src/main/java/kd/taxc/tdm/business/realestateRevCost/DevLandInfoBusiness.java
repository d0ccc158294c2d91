/*
 * Static lookups for land development data: finding which organisations a form view may use,
 * picking a default tax project for an organisation, totalling room area for a stage, loading
 * projects and stages by id, and checking whether a period may be entered or has already been
 * declared. The methods share no state and can be called in any order. Most build QFilter
 * conditions and run one read through QueryServiceHelper; getPermOrgs instead combines org,
 * permission and taxpayer lookups.
 */
package kd.taxc.tdm.business.realestateRevCost;

import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.form.IFormView;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.HasPermOrgResult;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.org.OrgUnitServiceHelper;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.helper.tctb.taxcmain.TaxcMainDataServiceHelper;
import kd.taxc.bdtaxr.common.taxdeclare.constant.TaxTypeEnum;
import kd.taxc.bdtaxr.common.taxdeclare.draft.org.OrgChangeRecordUtil;
import kd.taxc.bdtaxr.common.tctb.common.util.PermissionUtils;
import kd.taxc.bdtaxr.common.util.date.DateUtils;

public class DevLandInfoBusiness {

    private static final String BASTAX_TAXPROJECT="bastax_taxproject";
    private static final String BASTAX_STAGE="bastax_stage";
    public static final String TDM_DEVELOP_LAND_INFO="tdm_develop_land_info";

    /**
     * Starts from every org under view number "40". When the user lacks all-org permission but has
     * at least one permitted org, that permitted list replaces it; with no permitted orgs the full
     * list is kept. The result is then intersected with the taxpayer orgs. A null list becomes an
     * empty set, so the result is empty if either side is empty. The returned order follows the
     * set, not the input lists.
     */
    public static List<Long> getPermOrgs(IFormView view) {
        List<Long> orgIds = OrgUnitServiceHelper.getAllOrgByViewNumber("40",false);
        HasPermOrgResult hasPermOrgResult = PermissionUtils.getAllPermOrgs(view);
        if (!hasPermOrgResult.hasAllOrgPerm() && hasPermOrgResult.getHasPermOrgs().size() > 0) {
            orgIds = hasPermOrgResult.getHasPermOrgs();
        }
        TaxResult<List<Long>> listTaxResult = TaxcMainDataServiceHelper.queryTaxcMainOrgIdByIsTaxpayer();
        HashSet<Long> taxpayerOrgIdSet =listTaxResult.getData() !=null ? new HashSet<>(listTaxResult.getData()):new HashSet<>();
        HashSet<Long> orgIdSet =orgIds !=null ?new HashSet<>(orgIds):new HashSet<>();
        Sets.SetView<Long> intersection = Sets.intersection(taxpayerOrgIdSet,orgIdSet);
        return new ArrayList<>(intersection);
    }


    // 通过组织加载第一个项目（加载条件：启用、已审核、项目分组编码为001）
    public static Long queryFirstProjectByOrg(Long orgid) {
        QFilter taxorg=new QFilter("taxorg","=",orgid);
        QFilter enable=new QFilter("enable","=","1");
        QFilter status=new QFilter("status","=","C");
        QFilter qFilter=new QFilter("group.number","=","001");
        // Sorting by number ascending makes the first row the project with the lowest number; null
        // is returned when no enabled, audited project in group 001 exists.
        DynamicObjectCollection query = QueryServiceHelper.query(BASTAX_TAXPROJECT, "id",new QFilter[]{taxorg,enable,status,qFilter},"number asc");
        return query.size()==0?null:query.get(0).getLong("id");
    }

    // 根据分期汇总套房面积
    public static BigDecimal queryRoomsByStage(Long stage){
        QFilter qFilter=new QFilter("stage","=",stage);
        DynamicObjectCollection incomeDraft = QueryServiceHelper.query("bastax_room", "id,roomno,name,building,area", new QFilter[]{qFilter},"roomno asc");
        // The sum starts from ZERO, so a stage with no rooms yields 0 rather than null.
        BigDecimal area = incomeDraft.stream().map(row -> row.getBigDecimal("area")).reduce(BigDecimal.ZERO, BigDecimal::add);
        return area;
    }

    public static DynamicObjectCollection queryProjectByIds(ArrayList<Long> projectids) {
        QFilter idFilter=new QFilter("id","in",projectids);
        // Only id and taxorg are read, enough to map each project to its tax organisation.
        return QueryServiceHelper.query(BASTAX_TAXPROJECT, "id,taxorg", new QFilter[]{idFilter});
    }

    /**
     * The list holds stage ids, matched against the stage entity's own id.
     */
    public static DynamicObjectCollection queryStageByIds(ArrayList<Long> stageIds) {
        QFilter idFilter=new QFilter("id","in",stageIds);
        // The taxproject field lets a caller pass stage results on to queryProjectByIds and reach
        // the organisation.
        return QueryServiceHelper.query(BASTAX_STAGE, "id,taxproject", new QFilter[]{idFilter});
    }

    /**
     * Loads the org's change record for the span from startDate to the last day of that month.
     * When its deadLine is "ajsb", only month numbers 1, 4, 7 and 10 from DateUtils.getMonthOfDate
     * pass. A null org or date, no record, or any other deadline returns true.
     */
    public static boolean validPeriod(Long orgId, Date startDate) {
        if(null != orgId && startDate != null){
            Date endDate = DateUtils.getLastDateOfMonth(startDate);
            DynamicObject dynamicObject = OrgChangeRecordUtil.loadChangeRecord(orgId.toString(), startDate, endDate);
            String deadLine = dynamicObject != null ? dynamicObject.getString("deadLine"):null;
            if("ajsb".equals(deadLine)){
                int monthOfDate = DateUtils.getMonthOfDate(startDate);
                return Arrays.asList(1,4,7,10).contains(monthOfDate);
            }
            return true;
        }
        return true;
    }

    /**
     * isCurrentPeriod is unboxed, so it must not be null. When it is true, only the exact skssqq
     * period matches. Otherwise any declared record from skssqq onward counts. A null date or org
     * returns false without querying.
     */
    public static boolean isDeclared(Date skssqq, Long orgId, Boolean isCurrentPeriod) {
        if (skssqq != null && orgId != null) {
            QFilter q1 =new QFilter("org","=",orgId);
            QFilter q2 =new QFilter("skssqq",">=",skssqq);
            if(isCurrentPeriod){
                q2 =new QFilter("skssqq","=",skssqq);
            }
            QFilter q3 =new QFilter("declarestatus","=","declared");
            // Limits the match to records whose type is one of the TCVAT templates.
            QFilter q4 =new QFilter("type","in",TaxTypeEnum.TCVAT.getTemplates());
            DynamicObject nsrxx = QueryServiceHelper.queryOne("tcvat_nsrxx", "id,billstatus,declarestatus", new QFilter[]{q1, q2, q3,q4});
            return nsrxx != null && "declared".equals(nsrxx.getString("declarestatus"));
        }
        return false;
    }
}
