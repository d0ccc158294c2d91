/*
 * Click handler for the background task entry of the asset tax card jobs. Once the task has ended,
 * it clears the task and shows the OperationResult stored under operateResult, either as a success
 * notification or as a full result view. While the task is still running, it opens the modal
 * progress form instead.
 */
package kd.taxc.tdm.business.assettaxcard;

import java.util.Map;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.schedule.api.TaskInfo;
import kd.bos.schedule.form.AbstractTaskClick;
import kd.bos.schedule.form.event.ClickEventArgs;
import kd.taxc.bdtaxr.common.util.EmptyCheckUtils;

public class AssetTaxCardTaskClick extends AbstractTaskClick {

    @Override
    public void click(ClickEventArgs e) {
        TaskInfo taskInfo = queryTask();
         boolean taskEnd = taskInfo.isTaskEnd();
        if (taskEnd) {
            // Finished tasks are cleared whether or not result data is present.
            e.setClearTask(true);
            String data = taskInfo.getData();
            // When no data is stored, nothing is shown.
            if (EmptyCheckUtils.isNotEmpty(data)) {
                Map<String, String> customs = SerializationUtils.fromJsonString(data, Map.class);
                String operateResult = customs.get("operateResult");
                OperationResult operationResult = SerializationUtils.fromJsonString(operateResult, OperationResult.class);
                if (operationResult.isSuccess()) {
                    this.getMainView().showSuccessNotification(operationResult.getMessage());
                } else {
                    this.getMainView().showOperationResult(operationResult);
                }
            }

        } else {
            this.showProgressForm();
        }
    }
    private void showProgressForm() {
        // Only one progress form is opened; a click while one is open does nothing.
        if (!this.isExistProgressForm()) {
            FormShowParameter showParameter = new FormShowParameter();
            showParameter.setFormId("sch_taskprogress");
            showParameter.getOpenStyle().setShowType(ShowType.Modal);
            if (StringUtils.isNotBlank(this.getJobFormInfo().getCaption())) {
                showParameter.setCaption(this.getJobFormInfo().getCaption());
            }

            showParameter.getCustomParams().put("ServiceAppId", this.getJobFormInfo().getJobInfo().getAppId());
            String jobInfoStr = SerializationUtils.toJsonString(this.getJobFormInfo());
            showParameter.getCustomParams().put("sch_clientjobinfo", jobInfoStr);
            showParameter.getCustomParams().put("sch_taskid", this.getTaskId());
            showParameter.setCloseCallBack(this.getJobFormInfo().getCloseCallBack());
            this.getMainView().showForm(showParameter);
            this.setProgressPageId(showParameter.getPageId());
        }
    }
    @Override
    public boolean release() {
        TaskInfo taskInfo = queryTask ();
        return taskInfo.isTaskEnd();
    }
}
