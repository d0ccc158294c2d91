/*
 * Stand-in for the host platform: calls a service of another application. The stand-in of service S of
 * app A is the class kd.bos.stub.service.<A>.<S> (public no-arg constructor); the method is found by name
 * and number of arguments and invoked with the arguments; what it throws reaches the caller.
 */
package kd.bos.servicehelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class DispatchServiceHelper {

    private DispatchServiceHelper() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T invokeBizService(String cloudId, String appId, String serviceName, String methodName,
                                         Object... params) {
        Object[] args = params == null ? new Object[0] : params;
        String className = "kd.bos.stub.service." + appId + "." + serviceName;
        try {
            Class<?> type = Class.forName(className);
            for (Method method : type.getMethods()) {
                if (method.getName().equals(methodName) && method.getParameterCount() == args.length) {
                    return (T) method.invoke(type.getDeclaredConstructor().newInstance(), args);
                }
            }
            throw new IllegalArgumentException("no method " + methodName + " with " + args.length
                    + " arguments in " + className);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no service " + cloudId + "/" + appId + "/" + serviceName, e);
        }
    }
}
