/* Stand-in for the host platform: a form view; it records what it was asked to show, in order. */
package kd.bos.form;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.entity.operate.result.OperationResult;
import kd.bos.schedule.form.JobFormInfo;

public class IFormView {

    private final FormShowParameter formShowParameter;
    private final List<Object> shown = new ArrayList<>();
    private final Map<String, JobFormInfo> tasks = new LinkedHashMap<>();
    private final List<String> updated = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();

    public IFormView(FormShowParameter formShowParameter) {
        this.formShowParameter = formShowParameter;
    }

    public FormShowParameter getFormShowParameter() {
        return formShowParameter;
    }

    public void showSuccessNotification(String message) {
        shown.add(message);
    }

    public void showOperationResult(OperationResult result) {
        shown.add(result);
    }

    public void showForm(FormShowParameter parameter) {
        shown.add(parameter);
    }

    /** Shows a background task in the view's task list, by the id of the task. */
    public void showTask(String taskId, JobFormInfo jobFormInfo) {
        tasks.put(taskId, jobFormInfo);
    }

    /** What the view was asked to show: messages, operation results and forms. */
    public List<Object> getShown() {
        return shown;
    }

    public Map<String, JobFormInfo> getTasks() {
        return tasks;
    }

    /** Refreshes the whole form (recorded as ""). */
    public void updateView() {
        updated.add("");
    }

    /** Refreshes one control, e.g. an entry. */
    public void updateView(String key) {
        updated.add(key);
    }

    public void showErrorNotification(String message) {
        errors.add(message);
    }

    /** The keys refreshed, in order. */
    public List<String> getUpdated() {
        return updated;
    }

    /** The error notifications shown, in order. */
    public List<String> getErrors() {
        return errors;
    }
}
