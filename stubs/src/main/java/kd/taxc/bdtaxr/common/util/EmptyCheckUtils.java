/* Stand-in for the maker's library: emptiness of a value (null, empty text, empty collection or map). */
package kd.taxc.bdtaxr.common.util;

import java.util.Collection;
import java.util.Map;

public final class EmptyCheckUtils {

    private EmptyCheckUtils() {
    }

    public static boolean isNotEmpty(Object value) {
        if (value == null) {
            return false;
        }
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() > 0;
        }
        if (value instanceof Collection) {
            return !((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return !((Map<?, ?>) value).isEmpty();
        }
        return true;
    }

    public static boolean isEmpty(Object value) {
        return !isNotEmpty(value);
    }
}
