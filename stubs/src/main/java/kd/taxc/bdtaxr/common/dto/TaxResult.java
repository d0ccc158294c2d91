/* Stand-in for the maker's library: the result of a helper call: success, code, message and data. */
package kd.taxc.bdtaxr.common.dto;

public class TaxResult<T> {

    private final boolean success;
    private final String code;
    private final String message;
    private final T data;

    public TaxResult(T data) {
        this(true, "0", null, data);
    }

    public TaxResult(boolean success, String code, String message, T data) {
        this.success = success;
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
