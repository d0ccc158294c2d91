/* Stand-in for the host platform: a business error with its message. */
package kd.bos.exception;

public class KDBizException extends KDException {

    private static final long serialVersionUID = 1L;

    public KDBizException(String message) {
        super(message);
    }

    public KDBizException(Throwable cause, ErrorCode errorCode, Object... args) {
        super(errorCode, withCause(cause, args));
    }

    private static Object[] withCause(Throwable cause, Object[] args) {
        Object[] all = java.util.Arrays.copyOf(args, args.length + 1);
        all[args.length] = cause;
        return all;
    }
}
