/* Stand-in for the host platform: one message of an operation, about one object. */
package kd.bos.entity.operate.result;

public class OperateInfo implements IOperateInfo {

    private String message;
    private Object pkValue;

    public OperateInfo() {
    }

    public OperateInfo(String message, Object pkValue) {
        this.message = message;
        this.pkValue = pkValue;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getPkValue() {
        return pkValue;
    }

    public void setPkValue(Object pkValue) {
        this.pkValue = pkValue;
    }
}
