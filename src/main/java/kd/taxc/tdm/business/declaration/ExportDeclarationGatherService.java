/*
 * Runs an export declaration gather. A parameter map with orgnumbers, dayflag and an optional
 * status is checked first. It is then expanded into one parameter object per tax organisation and
 * status, all sharing one update date range. That list goes to a gather task on the tax thread
 * pool, and if the task's shared exception list holds any message when checked, the first one is
 * thrown as a business exception. downloadExportDeclaration forwards a single parameter object to
 * the remote declaration download service.
 */
package kd.taxc.tdm.business.declaration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.taxc.bdtaxr.business.executor.ThreadPoolEnum;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.helper.TaxcThreadPoolHelper;
import kd.taxc.bdtaxr.common.helper.bastax.taxcorg.TaxcOrgDataServiceHelper;
import kd.taxc.tdm.business.declaration.task.ExportDeclarationGatherThreadTask;
import kd.taxc.tdm.common.bean.ExportDeclarationGatherParam;
import kd.taxc.tdm.common.enums.DayFlagEnum;
import kd.taxc.tdm.common.enums.GatherStatusEnum;
import kd.taxc.tdm.common.util.DateUtils;
import kd.taxc.tdm.common.util.ObjectUtils;
import kd.taxc.tdm.common.util.StringUtil;

/**
 * <h1>海关报关单申报汇总服务</h1>
 */
public class ExportDeclarationGatherService {
    private static Log logger = LogFactory.getLog(ExportDeclarationGatherService.class);

    /**
     * 出口报关数据汇总
     * @param params
     */
    public static  void exportDeclarationGather(Map<String, Object> params){
        // Validation runs first, so buildGatherParamList can read orgnumbers and dayflag without
        // further null checks.
        checkGatherParam(params);
        // Both lists are CopyOnWriteArrayList because the submitted task, running on a pool
        // thread, reads one and appends to the other.
        List<ExportDeclarationGatherParam> gatherParams = new CopyOnWriteArrayList<>();
        buildGatherParamList(gatherParams, params);
        List<String> exceptionList = new CopyOnWriteArrayList<>();
        TaxcThreadPoolHelper.submit(new ExportDeclarationGatherThreadTask(gatherParams, exceptionList),ThreadPoolEnum.TAXC_TDM, true);
        // The list is read once, right after submit, so messages the task adds after this check
        // are not reported. Only the first message is raised; any others are not.
        if(exceptionList.size()>0){
            throw new KDBizException(exceptionList.get(0));
        }
    }

    /**
     * 参数合法性校验
     * @param params
     */
    private static void checkGatherParam(Map<String, Object> params){
        if(ObjectUtils.isEmpty(params.get("orgnumbers"))){
            throw new KDBizException(ResManager.loadKDString("组织编码不能为空。", "ExportDeclarationGatherService_0", "taxc-tdm-business"));
        }
        if(ObjectUtils.isEmpty(params.get("dayflag"))){
            throw new KDBizException(ResManager.loadKDString("日期标识不能为空。", "ExportDeclarationGatherService_1", "taxc-tdm-business"));
        }
        // The flag is read via toString here and in getDateRangeByFlag, so a number works too.
        String dateFlag = params.get("dayflag").toString();
        // The flag must map to a DayFlagEnum entry. The error message lists the allowed range so
        // the caller can correct the input.
        if(DayFlagEnum.getInstance(dateFlag) == null){
            throw new KDBizException(String.format(ResManager.loadKDString("日期标识:%1$s输入不正确，范围%2$s", "ExportDeclarationGatherService_2", "taxc-tdm-business"),dateFlag,DayFlagEnum.getValueRange()));
        }

        // status is optional. When present, it must match a GatherStatusEnum value, or the call
        // fails before any work is queued.
        if(!ObjectUtils.isEmpty(params.get("status"))){
            String status = params.get("status").toString();
            if(GatherStatusEnum.getInstance(status)==null){
                throw new KDBizException(String.format(ResManager.loadKDString("状态:%1$s输入不正确，范围%2$s", "ExportDeclarationGatherService_3", "taxc-tdm-business"), status, GatherStatusEnum.getValueRange()));
            }
        }
    }

    /**
     * 构建参数实体列表，一个组织一个状态一个列表
     * @param gatherParams
     * @param params
     */
    private static void buildGatherParamList(List<ExportDeclarationGatherParam> gatherParams, Map<String, Object> params){
        // orgnumbers is a semicolon-separated string, so "A01;B02" becomes ["A01", "B02"] before
        // the lookup.
        List<String> orgNumbers = Arrays.stream(params.get("orgnumbers").toString().split(";")).collect(Collectors.toList());
        List<Long> orgIds = getOrgIdsByNumbers(orgNumbers);
        // A failed lookup returns null and no match returns an empty list; both reject the request
        // with the raw orgnumbers text in the message.
        if(orgIds== null || orgIds.size() == 0){
            throw new KDBizException(String.format(ResManager.loadKDString("组织编码：%s找不到对应的税务组织。", "ExportDeclarationGatherService_4",
                    "taxc-tdm-business"), params.get("orgnumbers").toString()));
        }
        Date[] dateRange = getDateRangeByFlag(params);
        // getDateRangeByFlag returns null only for an unknown flag. Otherwise it returns a
        // two-element array, so a flag the switch does not list still passes this check with null
        // dates.
        if(dateRange == null || dateRange.length < 2){
            throw new KDBizException(ResManager.loadKDString("获取日期范围失败。", "ExportDeclarationGatherService_5", "taxc-tdm-business"));
        }
        List<String> allStatus = getAllStatus(params);
        if(allStatus == null || allStatus.size() == 0){
            throw new KDBizException(ResManager.loadKDString("获取状态标识失败。", "ExportDeclarationGatherService_6", "taxc-tdm-business"));
        }
        ExportDeclarationGatherParam gatherParam = null;
        // The result is the cross product of organisations and statuses. For example, 2
        // organisations and 3 statuses give 6 parameter objects. Each gets the same date range and
        // sync set to true.
        for(Long orgId : orgIds){
            for(String status : allStatus){
                gatherParam = new ExportDeclarationGatherParam();
                gatherParam.setOrgId(orgId);
                gatherParam.setStartUpdateDate(dateRange[0]);
                gatherParam.setEndUpdateDate(dateRange[1]);
                gatherParam.setClearanceStatus(status);
                gatherParam.setSync(true);
                gatherParams.add(gatherParam);
            }
        }
    }

    /**
     * 获取组织id
     * @param orgNumbers
     * @return
     */
    private  static  List<Long> getOrgIdsByNumbers(List<String> orgNumbers){
        TaxResult<DynamicObject[]> result = TaxcOrgDataServiceHelper.queryTaxcOrgByNumber(orgNumbers);
        if(result.isSuccess()){
            return Arrays.stream(result.getData())
                    .map(v -> v.getLong("id"))
                    .collect(Collectors.toList());
        }
        return null;
    }

    /**
     * 通过日期标识获取开始时间和结束时间
     * @param params
     * @return 0 开始时间  1 结束时间
     */
    private static Date[] getDateRangeByFlag(Map<String, Object> params){
        String dayflag = params.get("dayflag").toString();
        DayFlagEnum dayFlagEnum = DayFlagEnum.getInstance(dayflag);
        if(dayFlagEnum == null){
            return null;
        }
        Date[] dateRange = new Date[2];
        Calendar calendar = null;
        // Each listed flag fills index 0 with the start and index 1 with the end. Any other flag
        // falls to default and leaves both entries null.
        switch (dayFlagEnum.getFlag()){
            case "1":
                 dateRange[0] = DateUtils.getFirstPreDayOfDay();
                 dateRange[1] = DateUtils.getLastPreDayOfDay();
                 break;
            case "2":
                 dateRange[0] = DateUtils.getFirstDayOfWeek();
                 dateRange[1] = DateUtils.getLastDayOfWeek();
                 break;
            case "3":
                 calendar = Calendar.getInstance();
                 dateRange[0] = DateUtils.getFirstDateOfMonth(calendar.getTime());
                 dateRange[1] = DateUtils.getLastDateOfMonth(calendar.getTime());
                 break;
            case "4":
                 // Month arithmetic on Calendar clamps the day. On 31 March, stepping back one
                 // month lands on the last day of February, so the range covers February.
                 calendar = Calendar.getInstance();
                 calendar.add(Calendar.MONTH, -1);
                 dateRange[0] = DateUtils.getFirstDateOfMonth(calendar.getTime());
                 dateRange[1] = DateUtils.getLastDateOfMonth(calendar.getTime());
                 break;
            case "5":
                 dateRange[0] = DateUtils.getLastMouthOfDay();
                 dateRange[1] = DateUtils.getLastDayOfDay();
                 break;
            default:
                 break;
        }
        return dateRange;
    }

    /**
     * 获取状态标识列表
     * @param params
     * @return
     */
    private static List<String> getAllStatus(Map<String, Object> params){
        // With no status given, every GatherStatusEnum status is used, plus an empty string. Each
        // organisation therefore gets one more parameter object than there are enum values.
        List<String> allStatus =  new ArrayList<>(10);
        String status = params.get("status") == null ? null : params.get("status").toString();
        if(StringUtil.isEmpty(status)){
            for(GatherStatusEnum enumObject : GatherStatusEnum.values()){
                allStatus.add(enumObject.getStatus());
            }
            allStatus.add("");
            return allStatus;
        }
        // A status that was given yields an immutable one-element list.
        return Collections.singletonList(status);
    }

    /**
     * 调用出口报关总局接口
     *
     * @param gatherParam
     */
    public static void downloadExportDeclaration(ExportDeclarationGatherParam gatherParam) {
        logger.info("downloadExportDeclaration: gatherParam: {}", gatherParam.toString());
        // Arguments are passed by position: org id, start and end update dates, declaration
        // number, clearance status and sync flag. Their order must match the remote method's
        // parameters.
        DispatchServiceHelper.invokeBizService("taxc", "tsate", "ExportDeclarationMService", "downloadExportDeclaration",
            new Object[] {gatherParam.getOrgId(), gatherParam.getStartUpdateDate(), gatherParam.getEndUpdateDate(),
            gatherParam.getExportDeclarationNo(), gatherParam.getClearanceStatus(), gatherParam.getSync()});
    }
}
