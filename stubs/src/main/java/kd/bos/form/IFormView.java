/* Stand-in for the host platform: a form's view. */
package kd.bos.form;

import kd.bos.entity.operate.result.OperationResult;

public interface IFormView {

    void updateView();

    void updateView(String key);

    void showErrorNotification(String message);

    FormShowParameter getFormShowParameter();

    void showSuccessNotification(String message);

    void showOperationResult(OperationResult result);

    void showForm(FormShowParameter parameter);
}
