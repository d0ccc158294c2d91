/* Stand-in for the host platform: the answer of an OpenAPI method (data, status, error code, message). */
package kd.bos.openapi.common.result;

public class CustomApiResult<T> {

    private T data;
    private boolean status;
    private String errorCode;
    private String message;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "{data=" + data + ", status=" + status + ", errorCode=" + errorCode + ", message=" + message + "}";
    }
}
