/*
 * Null-tolerant emptiness and blankness checks on strings; each negated form delegates to its
 * plain one.
 */
package kd.taxc.tdm.common.util;

/**
 * String checks. Empty means null or length 0; blank means null or only whitespace.
 */
public class StringUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    public static boolean isBlank(String text) {
        // Null and "" fall through to true, "  \t" also gives true, and " a" returns false at its
        // first non-whitespace character.
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                if (!Character.isWhitespace(text.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }
}
