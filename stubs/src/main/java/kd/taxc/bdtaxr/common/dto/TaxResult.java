/* Stand-in for the maker's library: the answer of a data service, a success flag and the data (a code and message on failure). */
package kd.taxc.bdtaxr.common.dto;

public class TaxResult<T> {

    private final boolean success;
    private final T data;
    private String code;
    private String message;

    public TaxResult(boolean success, T data) {
        this.success = success;
        this.data = data;
    }

    public TaxResult(T data) {
        this(true, data);
    }

    public TaxResult(boolean success, String code, String message, T data) {
        this(success, data);
        this.code = code;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
