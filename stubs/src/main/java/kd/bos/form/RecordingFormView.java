/* Stand-in for the host platform: a form view with no screen; it records what it was asked to refresh and show. */
package kd.bos.form;

import java.util.ArrayList;
import java.util.List;

public class RecordingFormView implements IFormView {

    private final List<String> updated = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();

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
}
