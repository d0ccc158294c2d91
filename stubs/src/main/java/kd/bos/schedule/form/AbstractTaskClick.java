/*
 * Stand-in for the host platform: the handler of a click on a background task shown in a view. The host
 * makes it from the class named in the task's JobFormInfo (create) and calls click, and release when the
 * view lets the task go.
 */
package kd.bos.schedule.form;

import kd.bos.form.IFormView;
import kd.bos.schedule.api.TaskInfo;
import kd.bos.schedule.executor.JobClient;
import kd.bos.schedule.form.event.ClickEventArgs;

public abstract class AbstractTaskClick {

    private String taskId;
    private JobFormInfo jobFormInfo;
    private IFormView mainView;
    private String progressPageId;

    public abstract void click(ClickEventArgs e);

    public abstract boolean release();

    /** The click handler of a task the view shows. */
    public static AbstractTaskClick create(IFormView view, String taskId) throws ReflectiveOperationException {
        JobFormInfo info = view.getTasks().get(taskId);
        AbstractTaskClick click = (AbstractTaskClick) Class.forName(info.getClickClassName())
                .getDeclaredConstructor().newInstance();
        click.taskId = taskId;
        click.jobFormInfo = info;
        click.mainView = view;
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
