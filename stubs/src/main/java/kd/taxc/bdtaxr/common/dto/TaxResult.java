/* Stand-in for the maker's library: the result of a helper call (success flag, message, data). */
package kd.taxc.bdtaxr.common.dto;

public class TaxResult<T> {

    private boolean success = true;
    private String message;
    private T data;

    public TaxResult() {
    }

    public TaxResult(T data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
