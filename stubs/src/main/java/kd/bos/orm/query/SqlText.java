/*
 * Stand-in for the host platform: rewrites the names in an expression (select item, filter, order-by)
 * with a mapper, leaving literals, function names, keywords and unknown names as they are.
 */
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Function;

public final class SqlText {

    private static final Set<String> KEYWORDS = new HashSet<>(Arrays.asList("and", "or", "not", "null", "is",
            "in", "like", "as", "case", "when", "then", "else", "end", "between", "distinct", "true", "false",
            "asc", "desc", "exists", "select", "from", "where", "interval"));

    private SqlText() {
    }

    public static String rewrite(String text, Function<String, String> mapper) {
        StringBuilder out = new StringBuilder();
        int i = 0;
        int n = text.length();
        while (i < n) {
            char c = text.charAt(i);
            if (c == '\'' || c == '"') {
                int j = i + 1;
                while (j < n) {
                    if (text.charAt(j) == c) {
                        if (j + 1 < n && text.charAt(j + 1) == c) {
                            j += 2;
                            continue;
                        }
                        break;
                    }
                    j++;
                }
                out.append(text, i, Math.min(j + 1, n));
                i = j + 1;
            } else if (Character.isDigit(c)) {
                int j = i;
                while (j < n && (Character.isLetterOrDigit(text.charAt(j)) || text.charAt(j) == '.')) {
                    j++;
                }
                out.append(text, i, j);
                i = j;
            } else if (Character.isLetter(c) || c == '_') {
                int j = i;
                while (j < n && (Character.isLetterOrDigit(text.charAt(j)) || text.charAt(j) == '_'
                        || text.charAt(j) == '.')) {
                    j++;
                }
                String name = text.substring(i, j);
                int k = j;
                while (k < n && Character.isWhitespace(text.charAt(k))) {
                    k++;
                }
                boolean function = k < n && text.charAt(k) == '(';
                String mapped = function || KEYWORDS.contains(name.toLowerCase(Locale.ROOT)) ? null : mapper.apply(name);
                out.append(mapped == null ? name : mapped);
                i = j;
            } else {
                out.append(c);
                i++;
            }
        }
        return out.toString();
    }

    /** Splits a list at the commas that stand outside brackets and quotes. */
    public static List<String> splitTopLevel(String text) {
        List<String> parts = new ArrayList<>();
        int depth = 0;
        boolean quoted = false;
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\'') {
                quoted = !quoted;
            } else if (!quoted && c == '(') {
                depth++;
            } else if (!quoted && c == ')') {
                depth--;
            } else if (!quoted && depth == 0 && c == ',') {
                parts.add(text.substring(start, i).trim());
                start = i + 1;
            }
        }
        if (!text.substring(start).trim().isEmpty()) {
            parts.add(text.substring(start).trim());
        }
        return parts;
    }

    /** Splits "expr as alias" (or "path alias", "f(...) alias") into the expression and its name. */
    public static String[] item(String item) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?is)^(.*\\S)\\s+as\\s+([\\w.]+)$").matcher(item);
        if (m.matches()) {
            return new String[]{m.group(1).trim(), m.group(2)};
        }
        m = java.util.regex.Pattern.compile("(?s)^([\\w.]+|.*\\))\\s+(\\w+)$").matcher(item.trim());
        if (m.matches()) {
            return new String[]{m.group(1), m.group(2)};
        }
        // "case ... end alias"
        m = java.util.regex.Pattern.compile("(?is)^(case\\s.*\\send)\\s+(\\w+)$").matcher(item.trim());
        if (m.matches()) {
            return new String[]{m.group(1), m.group(2)};
        }
        return new String[]{item.trim(), item.trim()};
    }

    /** The quoted, upper-case column name under which a named value travels in SQL. */
    public static String quote(String name) {
        return "\"" + name.toUpperCase(Locale.ROOT).replace("\"", "") + "\"";
    }
}
