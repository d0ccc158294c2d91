/* Stand-in for the maker's library: starts a background job for a form and shows it in the form's task list. */
package kd.taxc.bdtaxr.common.utils.job;

import java.util.Map;

import kd.bos.form.CloseCallBack;
import kd.bos.form.IFormView;
import kd.bos.schedule.api.JobInfo;
import kd.bos.schedule.api.JobType;
import kd.bos.schedule.executor.JobClient;
import kd.bos.schedule.form.AbstractTaskClick;
import kd.bos.schedule.form.JobFormInfo;

public final class JobUtils {

    private JobUtils() {
    }

    /**
     * Hands the job (task class and parameters, run by the user) to the scheduler, and shows it in the view
     * with its caption, its click handler and its close callback (class and action).
     */
    public static void dispatch(IFormView view, Map<String, Object> params, String taskName, String taskClassName,
                                String callbackActionId, String callbackClassName, String clickClassName, long userId) {
        JobInfo jobInfo = new JobInfo();
        jobInfo.setName(taskName);
        jobInfo.setAppId(view.getFormShowParameter().getAppId());
        jobInfo.setJobType(JobType.REALTIME);
        jobInfo.setTaskClassname(taskClassName);
        jobInfo.setParams(params);
        jobInfo.setRunByUserId(userId);
        JobFormInfo jobFormInfo = new JobFormInfo(jobInfo);
        jobFormInfo.setCaption(taskName);
        jobFormInfo.setClickClassName(clickClassName);
        jobFormInfo.setCloseCallBack(new CloseCallBack(callbackClassName, callbackActionId));
        String taskId = JobClient.dispatch(jobInfo);
        AbstractTaskClick.showTask(view, taskId, jobFormInfo);
    }
}
