/* Stand-in for the host platform: a form's view. */
package kd.bos.form;

public interface IFormView {

    void updateView();

    void updateView(String key);

    void showErrorNotification(String message);
}
