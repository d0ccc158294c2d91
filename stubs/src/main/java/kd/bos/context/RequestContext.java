/*
 * Stand-in for the host platform: who runs the request. The user, org and account come from the system
 * properties kd.userId, kd.orgId and kd.accountId, with plain defaults.
 */
package kd.bos.context;

public class RequestContext {

    private static final InheritableThreadLocal<RequestContext> CURRENT = new InheritableThreadLocal<>();

    private final long userId;
    private final long orgId;
    private final String accountId;

    private RequestContext(long userId, long orgId, String accountId) {
        this.userId = userId;
        this.orgId = orgId;
        this.accountId = accountId;
    }

    public static RequestContext get() {
        RequestContext context = CURRENT.get();
        if (context == null) {
            context = new RequestContext(Long.getLong("kd.userId", 1L), Long.getLong("kd.orgId", 1L),
                    System.getProperty("kd.accountId", "tdm"));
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

    public long getOrgId() {
        return orgId;
    }

    public String getAccountId() {
        return accountId;
    }
}
