/* Stand-in for the host platform: an unchecked exception with an error code; a Throwable argument is the cause. */
package kd.bos.exception;

public class KDException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public KDException(ErrorCode errorCode, Object... args) {
        super(message(errorCode, args), cause(args));
    }

    protected KDException(String message) {
        super(message);
    }

    private static String message(ErrorCode errorCode, Object[] args) {
        Object[] texts = args == null ? new Object[0] : args.clone();
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] instanceof Throwable) {
                texts[i] = ((Throwable) texts[i]).getMessage();
            }
        }
        try {
            return String.format(errorCode.getMessage(), texts);
        } catch (java.util.IllegalFormatException e) {
            return errorCode.getMessage();
        }
    }

    private static Throwable cause(Object[] args) {
        if (args != null) {
            for (Object arg : args) {
                if (arg instanceof Throwable) {
                    return (Throwable) arg;
                }
            }
        }
        return null;
    }
}
