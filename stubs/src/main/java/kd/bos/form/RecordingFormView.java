/* Stand-in for the host platform: a form view with no screen; it records what it was asked to refresh and show. */
package kd.bos.form;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.operate.result.OperationResult;

public class RecordingFormView implements IFormView {

    private final List<String> updated = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();
    private final FormShowParameter formShowParameter = new FormShowParameter();
    private final List<Object> shown = new ArrayList<>();

    @Override
    public void updateView() {
        updated.add("");
    }

    @Override
    public void updateView(String key) {
        updated.add(key);
    }

    @Override
    public void showErrorNotification(String message) {
        errors.add(message);
    }

    /** The keys refreshed, in order ("" for the whole form). */
    public List<String> getUpdated() {
        return updated;
    }

    /** The error notifications shown, in order. */
    public List<String> getErrors() {
        return errors;
    }

    @Override
    public FormShowParameter getFormShowParameter() {
        return formShowParameter;
    }

    @Override
    public void showSuccessNotification(String message) {
        shown.add(message);
    }

    @Override
    public void showOperationResult(OperationResult result) {
        shown.add(result);
    }

    @Override
    public void showForm(FormShowParameter parameter) {
        shown.add(parameter);
    }

    /** The success notifications, operation results and forms shown, in order. */
    public List<Object> getShown() {
        return shown;
    }
}
