/*
 * Starts the asset tax card calc and confirm tasks in the background through JobUtils.dispatch.
 * Each call passes the card ids under pkIds, a localized task name, the task class, a label, the
 * list plugin callback class, the click class and the current user id.
 */
package kd.taxc.tdm.business.assettaxcard;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.IFormView;
import kd.taxc.bdtaxr.common.utils.job.JobUtils;

public class AssetTaxCardTaskUtils {

    private static final String CALLBACK_CLASSNAME = "kd.taxc.tdm.formplugin.depreciationAmortization.AssetCardListPlugin";
    private static final String TASK_NAME_CALC = "kd.taxc.tdm.business.assettaxcard.AssetTaxCardCalcTask";
    private static final String CLICK_TASK_NAME_CALC = "kd.taxc.tdm.business.assettaxcard.AssetTaxCardTaskClick";
    private static final String TASK_NAME_CONFIRM = "kd.taxc.tdm.business.assettaxcard.AssetTaxCardConfirmTask";


    /**
     * 调度任务
     *
     * @param view
     * @param pkIds
     */
    public static void dispatchCalc(IFormView view, List<Object> pkIds) {
        Map<String, Object> params = new HashMap<>();
        params.put(AssetTaxCardCalcTask.TASK_PARAM_PKIDS, pkIds);
        String taskName = ResManager.loadKDString("税务折旧计算任务","AssetTaxCardTaskUtils_0","taxc-tdm-business", new Object[0]);
        JobUtils.dispatch(view, params, taskName, TASK_NAME_CALC,
                "dispatchCalc", CALLBACK_CLASSNAME, CLICK_TASK_NAME_CALC,
                RequestContext.get().getCurrUserId());
    }

    public static void dispatchConfirm(IFormView view, List<Object> pkIds){
        Map<String, Object> params = new HashMap<>();
        // Uses the calc task's key constant; both task classes define it as "pkIds", so the
        // confirm task finds the ids.
        params.put(AssetTaxCardCalcTask.TASK_PARAM_PKIDS, pkIds);
        String taskName = ResManager.loadKDString("税务折旧确认任务","AssetTaxCardTaskUtils_1","taxc-tdm-business", new Object[0]);
        // The calc click class is reused for confirm; it only reads operateResult, which both
        // tasks write.
        JobUtils.dispatch(view, params, taskName, TASK_NAME_CONFIRM,
                "dispatchConfirm", CALLBACK_CLASSNAME, CLICK_TASK_NAME_CALC,
                RequestContext.get().getCurrUserId());
    }
}
