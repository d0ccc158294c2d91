/*
 * Service methods behind the tdm_tsqt_reduct bill and its people-selection dialog:
 * permission-scoped organization lookups, queries over other bills for month counts and deduction
 * amounts, month arithmetic over a three-year window, and export of a bill's entry rows to Excel.
 * The window starts at a person's ssstartmonth and ends in the month before the same month three
 * years later. queryTsqtxxDialogIds uses this window to pick people, and getBndkcjyfs and
 * getSjgzyfs use it to cap month counts. Beyond constants and a logger the class keeps no state,
 * so its methods need no call order. Queries taking a mainId leave that bill out so a bill being
 * edited is not compared with itself.
 */
package kd.taxc.tdm.business.yhgl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.cache.CacheFactory;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.common.dto.BaseRowModel;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.helper.TaxcCombineDataServiceHelper;
import kd.taxc.bdtaxr.common.tctb.common.util.OrgUtils;
import kd.taxc.bdtaxr.common.util.bean.BeanUtils;
import kd.taxc.bdtaxr.common.util.date.DateUtils;
import kd.taxc.bdtaxr.common.util.file.ExportExcelUtils;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;

public class TsqtReductService {

    private final static Log logger = LogFactory.getLog(TsqtReductService.class);

    /**
     * Entity of the bill itself; loadTsqtReduct and every bill query in this class read it.
     */
    public static final String ENTRY_NAME = "tdm_tsqt_reduct";
    public static final String TSXX_DIALOG = "tdm_tsqtxx_dialog";

    /**
     * Entity of the people records that the dialog query filters and loadSpecialGroupData loads.
     */
    public static final String SPECIAL_GROUP = "tdm_special_group";

    public String checkData(DynamicObject dyo) {
        return null;
    }

    /**
     * True when either date is null. Otherwise it is true only if startDate equals the first date
     * of endDate's month and endDate equals what getLastDateOfMonth2 gives for startDate's month,
     * so both dates must lie in one month, e.g. its first and last day.
     */
    public boolean validDate(Date startDate, Date endDate) {
        if (ObjectUtils.anyNull(startDate, endDate)) {
            return true;
        }
        Date firstDateOfMonth = DateUtils.getFirstDateOfMonth(endDate);
        Date lastDateOfMonth2 = DateUtils.getLastDateOfMonth2(startDate);
        if (startDate.compareTo(firstDateOfMonth) != 0 || endDate.compareTo(lastDateOfMonth2) != 0) {
            return false;
        }
        return true;
    }

    /**
     * Permission-checked taxpayer main organizations for the user; a failed TaxResult yields an
     * immutable empty list instead of an error.
     */
    public List<Long> queryOrgIdsWithPerm(long userId, String appid, String entityid) {
        TaxResult<List<Long>> taxResult = TaxcCombineDataServiceHelper.
                queryTaxcMainOrgIdByIsTaxpayerWithPerm(userId, appid, entityid, "47150e89000000ac");
        if (taxResult.isSuccess()) {
            return taxResult.getData();
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Drops the permitted organizations that OrgUtils.filterOrgGroupSubOrg reports for zzs as of
     * now, editing in place the list returned by queryOrgIdsWithPerm; an empty or missing
     * permission list gives an empty list.
     */
    public List<Long> queryOrgIdsWithPermWithoutSubOrg(long userId, String appid, String entityid) {
        List<Long> orgIds = queryOrgIdsWithPerm(userId, appid, entityid);
        if (CollectionUtils.isNotEmpty(orgIds)) {
            Date now = new Date();
            List<Long> subOrgIds = OrgUtils.filterOrgGroupSubOrg(orgIds, "zzs", now, now);
            if (CollectionUtils.isNotEmpty(subOrgIds)) {
                orgIds.removeIf(subOrgIds::contains);
            }
            return orgIds;
        }
        return Collections.emptyList();
    }

    /**
     * Loads full special-group objects for the given ids, not just selected fields.
     */
    public DynamicObject[] loadSpecialGroupData(List<Long> ids) {
        return BusinessDataServiceHelper.load(ids.toArray(), MetadataServiceHelper.getDataEntityType(SPECIAL_GROUP));
    }

    /**
     * 查询已申报的最大实际工作月份数
     * @param specialGroupId
     * @param mainId 排除主单id不为0
     * @return
     */
    public String queryMaxBndycjyfs(Long specialGroupId, Long mainId) {
        return queryMaxBndycjyfs(specialGroupId, null, mainId);
    }

    /**
     * 查询已申报的最大实际工作月份数
     * @param specialGroupId 高管人员
     * @param workYear 工作年度
     * @param mainId 排除主单id不为0
     * @return
     */
    public String queryMaxBndycjyfs(Long specialGroupId, String workYear, Long mainId) {
        // Rows match per entry person; a null or 0 mainId excludes no bill, and a blank workYear
        // covers all years.
        QFilter filter = new QFilter("entryentity.specialid", QCP.equals, specialGroupId);
        if (mainId != null && mainId != 0L) {
            filter = filter.and(new QFilter("id", QCP.not_equals, mainId));
        }
        if (StringUtils.isNotBlank(workYear)) {
            filter = filter.and("entryentity.workyear", QCP.equals, workYear);
        }
        // Sorting descending and reading the first row yields the top value; with no matching row
        // the result is the string 0.
        DynamicObjectCollection query = QueryServiceHelper.query(
                ENTRY_NAME,"entryentity.sjgzyfs as sjgzyfs", new QFilter[]{filter},
                "entryentity.sjgzyfs desc");
        if (CollectionUtils.isNotEmpty(query)) {
            return query.get(0).getString("sjgzyfs");
        }
        return "0";
    }

    /**
     * 修改高管 实际工作月份数 逻辑校验（后面的不能小于前面的）
     * @param workyear 工作年度
     * @param sjgzyfs 实际工作月份数 （用户录入）
     * @param mainId 排除主单id不为0
     */
    public boolean sjgzyfsEditCheck(String staffname, String workyear, int sjgzyfs, Long mainId) {
        // True means another bill already records a larger month count for the same staff name and
        // year, e.g. entering 5 while another bill holds 7 for that year returns true.
        QFilter filter = new QFilter("entryentity.staffname", QCP.equals, staffname);
        filter = filter.and(new QFilter("entryentity.workyear", QCP.equals, workyear));
        filter = filter.and(new QFilter("entryentity.sjgzyfs", QCP.large_than, sjgzyfs));
        // Here mainId is added to the filter unconditionally, unlike in queryMaxBndycjyfs.
        filter = filter.and(new QFilter("id", QCP.not_equals, mainId));

        return QueryServiceHelper.exists(ENTRY_NAME, new QFilter[]{filter});
    }

    /**
     * 按照工作年度，计算动则免补充养老税前扣除金额之和
     * @param specialGroupId 高管人员
     * @param workyear 工作年度
     * @param mainId 排除主单id不为0
     * @return
     */
    public BigDecimal queryYcjjmed(Long specialGroupId, String workyear, Long mainId) {
        QFilter filter = new QFilter("entryentity.specialid", QCP.equals, specialGroupId);
        filter = filter.and(new QFilter("entryentity.workyear", QCP.equals, workyear));
        filter = filter.and(new QFilter("id", QCP.not_equals, mainId));
        DynamicObjectCollection query = QueryServiceHelper.query(
                ENTRY_NAME,"entryentity.bqkcjjmed as bqkcjjmed", new QFilter[]{filter});
        // Adds bqkcjjmed over every matching entry row of other bills in that year; no rows gives
        // zero.
        return query.stream().map(o -> o.getBigDecimal("bqkcjjmed"))
                .reduce(BigDecimal::add)
                .orElse(BigDecimal.ZERO);
    }


    public List<Long> queryTsqtxxDialogIds(String orgId, Date startDate, String selectIds, String tsqttype) {
        // 组织是否分组
        Date now = new Date();
        // When zzs audit group details exist for the organization as of now, records of all
        // returned organizations count; otherwise only its own. orgId must parse as a long.
        List<Long> orgGroupIds = OrgUtils.getAuditOrgGroupDetails(Long.valueOf(orgId), "zzs", now, now);
        QFilter filter;
        if (CollectionUtils.isNotEmpty(orgGroupIds)) {
            filter = new QFilter("org", QCP.in, orgGroupIds);
        } else {
            filter = new QFilter("org", QCP.equals, Long.parseLong(orgId));
        }

        // zdqt selects types 2 and 3, zzjytysb selects type 1, and any other tsqttype adds no type
        // filter.
        if ("zdqt".equals(tsqttype)) {
            filter = filter.and("type", QCP.in, Arrays.asList("2", "3"));
        } else if("zzjytysb".equals(tsqttype)) {
            filter = filter.and("type", QCP.equals, "1");
        }

        filter = filter.and(new QFilter("ssstartmonth", QCP.less_equals, startDate));

        DynamicObjectCollection data = QueryServiceHelper.query(SPECIAL_GROUP, "id,ssstartmonth,leavedate", new QFilter[]{filter});
        List<Long> ids = new ArrayList<>(data.size());
        int collectYear = DateUtils.getYearOfDate(startDate);
        int sb3Year;
        for (DynamicObject datum : data) {
            Date ssstartmonth = datum.getDate("ssstartmonth");
            // Window end is ssstartmonth plus three years minus one month, e.g. 2021-03 gives
            // 2024-02, so collection years up to 2024 qualify.
            Date sb3 = DateUtils.addYear(ssstartmonth, 3);
            sb3 = DateUtils.addMonth(sb3, -1);
            sb3Year = DateUtils.getYearOfDate(sb3);

            if (collectYear <= sb3Year) {
                Date leavedate = datum.getDate("leavedate");

                // A person with no leave date qualifies; one who left qualifies only when the
                // leave year equals the collection year.
                if (leavedate == null) {
                    ids.add(datum.getLong("id"));
                    continue;
                }

                int leaveYear = DateUtils.getYearOfDate(leavedate);
                if (collectYear == leaveYear) {
                    ids.add(datum.getLong("id"));
                }
            }
        }
        // Ids in the comma-separated selectIds are dropped from the result; a non-numeric piece
        // makes Long.valueOf throw NumberFormatException.
        if (StringUtils.isNotBlank(selectIds)) {
            Set<Long> selectedIdSet = Arrays.stream(selectIds.split(",")).map(Long::valueOf).collect(Collectors.toSet());
            ids.removeIf(selectedIdSet::contains);
        }
        return ids;
    }

    /**
     * 高管人员-当年可计提月份数
     * @param collectYear
     * @param ssstartmonth
     * @param leavedate
     * @return
     */
    public int getBndkcjyfs(int collectYear, Date ssstartmonth, Date leavedate) {
        // Same window end as in the dialog query; its month caps the count in the window's last
        // year.
        Date sb3 = DateUtils.addYear(ssstartmonth, 3);
        sb3 = DateUtils.addMonth(sb3, -1);
        int sb3Year = DateUtils.getYearOfDate(sb3);
        int sb3Month = DateUtils.getMonthOfDate(sb3);

        int ssYear = DateUtils.getYearOfDate(ssstartmonth);
        int ssMonth = DateUtils.getMonthOfDate(ssstartmonth);

        int bndkcjyfs;
        // In the start year the count runs from the start month to December or to the leave month:
        // start 2022-04 gives 9, and leaving in 2022-08 gives 5. In later years it is 12, or the
        // leave month, and in the window's last year the window-end month caps it: window end
        // 2025-03 with no leave gives 3, and with leave month 6 gives min(6, 3) = 3.
        if (ssYear == collectYear) {
            if (leavedate == null) {
                bndkcjyfs = 12 - ssMonth + 1;
            } else {
                int leaveMonth = DateUtils.getMonthOfDate(leavedate);
                bndkcjyfs = leaveMonth - ssMonth + 1;
            }
        } else {
            if (leavedate == null) {
                if (sb3Year ==collectYear) {
                    bndkcjyfs = sb3Month;
                } else {
                    bndkcjyfs = 12;
                }
            } else {
                int leaveMonth = DateUtils.getMonthOfDate(leavedate);
                if (sb3Year == collectYear) {
                    bndkcjyfs = Integer.min(leaveMonth, sb3Month);
                } else {
                    bndkcjyfs = leaveMonth;
                }

            }
        }
        return bndkcjyfs;
    }

    /**
     * 获取实际工作月份
     *
     * @param startDate 查询的数据起始日期
     * @param ssstartmonth
     * @param leavedate
     * @return
     */
    public int getSjgzyfs(Date startDate, Date ssstartmonth, Date leavedate) {
        // Counts worked months up to startDate's month, using the same three-year window as
        // getBndkcjyfs.
        int collectYear = DateUtils.getYearOfDate(startDate);
        int collectMonth = DateUtils.getMonthOfDate(startDate);


        int ssYear = DateUtils.getYearOfDate(ssstartmonth);
        int ssMonth = DateUtils.getMonthOfDate(ssstartmonth);

        Date sb3 = DateUtils.addYear(ssstartmonth, 3);
        sb3 = DateUtils.addMonth(sb3, -1);
        int sb3Year = DateUtils.getYearOfDate(sb3);
        int sb3Month = DateUtils.getMonthOfDate(sb3);

        int sjgzyfs;
        // In the start year, start 2023-02 and startDate 2023-06 give 5, and leaving in 2023-04
        // gives 3. In later years the count is startDate's month, capped by the leave month and,
        // in the window's last year, by the window-end month: window end 2026-01 and startDate
        // 2026-06 give 1.
        if (ssYear == collectYear) {
            // Comparing first days of months makes the check month-based; leaving in startDate's
            // own month takes the else branch, which gives the same count.
            if (leavedate != null && DateUtils.getFirstDateOfMonth(leavedate).compareTo(DateUtils.getFirstDateOfMonth(startDate)) < 0) {
                int leaveMonth = DateUtils.getMonthOfDate(leavedate);
                sjgzyfs = leaveMonth - ssMonth + 1;
            } else {
                sjgzyfs = collectMonth - ssMonth + 1;
            }
        } else {
            if (leavedate == null) {
                if (sb3Year == collectYear) {
                    sjgzyfs = Integer.min(sb3Month, collectMonth);
                } else {
                    sjgzyfs = collectMonth;
                }
            } else {
                if (sb3Year == collectYear) {
                    sjgzyfs = Integer.min(Integer.min(sb3Month, DateUtils.getMonthOfDate(leavedate)), collectMonth);
                } else {
                    sjgzyfs = Integer.min(DateUtils.getMonthOfDate(leavedate), collectMonth);
                }
            }
        }
        return sjgzyfs;
    }

    /**
     * Keeps the requested organization only when the user has permission for it; a null or
     * unpermitted id gives null.
     */
    public Long defualtOrg(Long orgId, long userId, String appid, String entityid) {
        List<Long> orgIds = queryOrgIdsWithPerm(userId, appid, entityid);
        if (!orgIds.contains(orgId)) {
            orgId = null;
        }
        // 增值税：申报方式为3的组织不作为默认组织
        if ("tcvat".equals(appid) && orgId != null) {
            Date now = new Date();
            // The declare plan as of now is scanned for an orgrow row of this organization;
            // without a plan the organization is kept.
            DynamicObject orgDeclarePlan = OrgUtils.getOrgDeclarePlan(orgId, now, now);
            if (orgDeclarePlan != null) {
                DynamicObjectCollection orgrow = orgDeclarePlan.getDynamicObjectCollection("orgrow");
                for (DynamicObject object : orgrow) {
                    Long rowOrgId = object.getDynamicObject("orgid").getLong("id");
                    if (orgId.equals(rowOrgId) && "3".equals(object.getString("declaration"))) {
                        orgId = null;
                        break;
                    }
                }
            }
        }
        return orgId;
    }

    /**
     * 根据id获取动则免相关信息
     * @param pkId
     * @return
     */
    public DynamicObject loadTsqtReduct(Long pkId) {
        return BusinessDataServiceHelper.loadSingle(pkId, ENTRY_NAME);
    }

    /**
     * Exact match on organization, start date, end date and type; returns the id of the row
     * queryOne yields, or null when none matches.
     */
    public Long queryTsqtReductId(Long orgId, Date startDate, Date endDate, String tsqttype) {
        QFilter orgFilter = new QFilter("org", QCP.equals, orgId);
        QFilter dateFilter = new QFilter("startdate", QCP.equals, startDate)
                .and(new QFilter("enddate", QCP.equals, endDate));
        QFilter filter = new QFilter("tsqttype", QCP.equals, tsqttype);
        DynamicObject object = QueryServiceHelper.queryOne(ENTRY_NAME, "id", new QFilter[]{orgFilter, dateFilter, filter});
        return object != null? Long.valueOf(object.getLong("id")) : null;
    }

    /**
     * 查询大额扣除补助金额
     * @param orgId
     * @param startDate
     * @return
     */
    public BigDecimal queryDekcbzje(Long orgId, Date startDate, String tsqttype) {
        // Takes the bill of the same organization and type that ended before startDate and has the
        // latest start date; zero when there is none.
        QFilter orgFilter = new QFilter("org", QCP.equals, orgId);
        QFilter dateFilter = new QFilter("enddate", QCP.less_than, startDate);
        QFilter filter = new QFilter("tsqttype", QCP.equals, tsqttype);
        DynamicObjectCollection rows = QueryServiceHelper.query(ENTRY_NAME, "dekcbzje",
                new QFilter[]{orgFilter, dateFilter, filter}, "startdate desc");

        return CollectionUtils.isNotEmpty(rows) ? rows.get(0).getBigDecimal("dekcbzje") : BigDecimal.ZERO;
    }


    /**
     * 导出申请单分录（第一张sheet）
     * @param pkId
     * @return
     */
    public String exportSheet(Long pkId) {
        // Returns null when the bill does not exist, has no entry rows, or no Excel file is
        // produced; otherwise it returns a temp-cache URL.
        DynamicObject billData = loadTsqtReduct(pkId);
        if (billData == null) {
            return null;
        }
        String entryName = "entryentity";

        // The DTO class for BeanUtils.dynamicToDto is named by string: the zdqt layout unless
        // tsqttype is zzjytysb.
        String pluginName = "kd.taxc.tdm.common.entity.TsqtZdqtInfoExportDto";
        String tsqttype = billData.getString("tsqttype");
        if ("zzjytysb".equals(tsqttype)) {
            pluginName = "kd.taxc.tdm.common.entity.TsqtZzjytysbInfoExportDto";
        }
        List<? extends BaseRowModel> data = BeanUtils.dynamicToDto(pluginName, null, billData.getDynamicObjectCollection(entryName), null);
        // The row class is taken from the first DTO, so a bill without entry rows gives null.
        if (data.isEmpty()) {
            return null;
        }
        File file = ExportExcelUtils.exportExcelWithSheet(null, null, data, data.get(0).getClass());
        if (file == null) {
            return null;
        }
        // Bill number, organization name and a yyyyMMddHHmmssSS timestamp form the name, which
        // tells apart exports of the same bill.
        String fileName = billData.getString("billno") + billData.getString("org.name")
                + DateUtils.format(new Date(), "yyyyMMddHHmmssSS");

        FileInputStream fis = null;
        String urls;
        try {
            fis = new FileInputStream(file);
            urls = CacheFactory.getCommonCacheFactory().getTempFileCache().saveAsUrl(fileName + ".xlsx", fis, 5 * 1000);
        } catch (Exception e) {
            // Any failure opening or storing the file is rethrown as KDBizException with an empty
            // error code and the exception text.
            throw new KDBizException(e, new ErrorCode("", e.toString()));
        } finally {
            // The stream is closed whether or not saving succeeded; a close failure is only
            // logged, so it never replaces the URL or an earlier exception.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    logger.error(e);
                }
            }

        }

        return urls;
    }
}
