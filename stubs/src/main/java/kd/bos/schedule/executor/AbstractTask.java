/* Stand-in for the host platform: a background task; its progress and custom data reach its TaskInfo. */
package kd.bos.schedule.executor;

import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.exception.KDBizException;
import kd.bos.exception.KDException;
import kd.bos.schedule.api.TaskInfo;

public abstract class AbstractTask {

    private TaskInfo taskInfo = new TaskInfo(null);

    /** The id of the running task. */
    protected String taskId;

    public abstract void execute(RequestContext requestContext, Map<String, Object> map) throws KDException;

    public void setTaskInfo(TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
        this.taskId = taskInfo.getId();
    }

    public void feedbackProgress(int progress) {
        taskInfo.setProgress(progress);
    }

    public void feedbackProgress(int progress, String description, Map<String, Object> customData) {
        taskInfo.setProgress(progress);
        if (customData != null) {
            feedbackCustomdata(customData);
        }
    }

    public void feedbackCustomdata(Map<String, Object> customData) {
        taskInfo.setData(SerializationUtils.toJsonString(customData));
    }

    /** Whether someone asked the task to stop. */
    public boolean isStop() {
        return taskInfo.isStopRequested();
    }

    /** Ends the task as stopped: marks it and leaves its execute by an exception. */
    public void stop() {
        taskInfo.setStatus("STOPPED");
        throw new KDBizException("task stopped");
    }
}
