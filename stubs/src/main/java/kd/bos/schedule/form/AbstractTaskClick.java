/*
 * Stand-in for the host platform: the handler of a click on a background task that a view shows in its
 * task list (showTask). On a click the host makes the handler named in the task's JobFormInfo (create) and
 * calls click, and release when the view lets the task go.
 */
package kd.bos.schedule.form;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.form.IFormView;
import kd.bos.schedule.api.TaskInfo;
import kd.bos.schedule.executor.JobClient;
import kd.bos.schedule.form.event.ClickEventArgs;

public abstract class AbstractTaskClick {

    private static final Map<String, Object[]> SHOWN = new ConcurrentHashMap<>();

    private String taskId;
    private JobFormInfo jobFormInfo;
    private IFormView mainView;
    private String progressPageId;

    public abstract void click(ClickEventArgs e);

    public abstract boolean release();

    /** Shows the task in the view's task list. */
    public static void showTask(IFormView view, String taskId, JobFormInfo jobFormInfo) {
        SHOWN.put(taskId, new Object[]{view, jobFormInfo});
    }

    /** The ids of the tasks the view shows. */
    public static List<String> getTaskIds(IFormView view) {
        List<String> ids = new ArrayList<>();
        SHOWN.forEach((id, shown) -> {
            if (shown[0] == view) {
                ids.add(id);
            }
        });
        return ids;
    }

    /** The click handler of a shown task. */
    public static AbstractTaskClick create(String taskId) throws ReflectiveOperationException {
        Object[] shown = SHOWN.get(taskId);
        JobFormInfo info = (JobFormInfo) shown[1];
        AbstractTaskClick click = (AbstractTaskClick) Class.forName(info.getClickClassName())
                .getDeclaredConstructor().newInstance();
        click.taskId = taskId;
        click.jobFormInfo = info;
        click.mainView = (IFormView) shown[0];
        return click;
    }

    public TaskInfo queryTask() {
        return JobClient.queryTask(taskId);
    }

    public String getTaskId() {
        return taskId;
    }

    public JobFormInfo getJobFormInfo() {
        return jobFormInfo;
    }

    public IFormView getMainView() {
        return mainView;
    }

    public boolean isExistProgressForm() {
        return progressPageId != null;
    }

    public String getProgressPageId() {
        return progressPageId;
    }

    public void setProgressPageId(String progressPageId) {
        this.progressPageId = progressPageId;
    }
}
