/* Stand-in for the maker's library: converts a number or numeric text to a Long (null stays null). */
package kd.taxc.bdtaxr.common.utils;

public final class ObjectUtils {

    private ObjectUtils() {
    }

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
}
