/* Stand-in for the host platform: the plug-in class and action told when a form closes. */
package kd.bos.form;

public class CloseCallBack {

    private String className;
    private String actionId;

    public CloseCallBack(String className, String actionId) {
        this.className = className;
        this.actionId = actionId;
    }

    public String getActionId() {
        return actionId;
    }
}
