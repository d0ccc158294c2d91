/*
 * Stand-in for the host platform: who runs the request. The user comes from the system property kd.userId,
 * 1 by default.
 */
package kd.bos.context;

public class RequestContext {

    private static final InheritableThreadLocal<RequestContext> CURRENT = new InheritableThreadLocal<>();

    private final long userId;

    private RequestContext(long userId) {
        this.userId = userId;
    }

    public static RequestContext get() {
        RequestContext context = CURRENT.get();
        if (context == null) {
            context = new RequestContext(Long.getLong("kd.userId", 1L));
            CURRENT.set(context);
        }
        return context;
    }

    /** Makes the context the current one of the calling thread (a worker of the request). */
    public static void set(RequestContext context) {
        CURRENT.set(context);
    }

    public long getCurrUserId() {
        return userId;
    }

    public String getUserId() {
        return String.valueOf(userId);
    }
}
