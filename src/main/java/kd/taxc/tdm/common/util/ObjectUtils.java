package kd.taxc.tdm.common.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Conversions and checks for loosely typed values such as task parameters.
 */
public class ObjectUtils {

    /**
     * Number gives its long value, any other value its trimmed text parsed as a long; null or
     * blank text gives null.
     *
     * @throws NumberFormatException if the text is not a whole number
     */
    public static Long toLong(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        String text = value.toString().trim();
        return text.isEmpty() ? null : Long.valueOf(text);
    }

    /** Converts each element with toLong, skipping nulls; a null list gives an empty list. */
    public static List<Long> toLongList(List<?> values) {
        List<Long> result = new ArrayList<>();
        if (values != null) {
            for (Object value : values) {
                Long id = toLong(value);
                if (id != null) {
                    result.add(id);
                }
            }
        }
        return result;
    }

    /** True for null and for an empty text, collection, map or array. */
    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() == 0;
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        return value.getClass().isArray() && Array.getLength(value) == 0;
    }
}
