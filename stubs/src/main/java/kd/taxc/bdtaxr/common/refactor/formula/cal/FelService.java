/*
 * Stand-in for the maker's library: evaluates a formula text (if(c, a, b), max, comparisons, &&,
 * arithmetic, quoted text, true/false) with the served Apache Commons JEXL engine. A thin adapter:
 * outside quoted text, "if(" becomes the function "iif(" (if is a JEXL keyword) and "--" becomes
 * "- -" (a minus before a negative number, not JEXL's decrement).
 */
package kd.taxc.bdtaxr.common.refactor.formula.cal;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.jexl3.JexlBuilder;
import org.apache.commons.jexl3.JexlEngine;
import org.apache.commons.jexl3.MapContext;
import org.apache.commons.jexl3.introspection.JexlPermissions;

public final class FelService {

    private static final Pattern TEXT_OR_CODE = Pattern.compile("('[^']*'|\"[^\"]*\")|([^'\"]+)");
    private static final JexlEngine ENGINE;

    static {
        Map<String, Object> functions = new HashMap<>();
        functions.put(null, Functions.class);
        ENGINE = new JexlBuilder().namespaces(functions).strict(true).silent(false)
                .permissions(new JexlPermissions.ClassPermissions(Functions.class)).create();
    }

    private FelService() {
    }

    /** The value of the formula: a Number, a Boolean or a String. The flag is not used here. */
    public static Object eval(String expr, boolean flag) {
        StringBuilder text = new StringBuilder();
        Matcher m = TEXT_OR_CODE.matcher(expr);
        while (m.find()) {
            text.append(m.group(1) != null ? m.group(1)
                    : m.group(2).replaceAll("\\bif\\s*\\(", "iif(").replace("--", "- -"));
        }
        return ENGINE.createExpression(text.toString()).evaluate(new MapContext());
    }

    /** The functions the formulas call. */
    public static final class Functions {

        private Functions() {
        }

        public static Object iif(boolean condition, Object then, Object otherwise) {
            return condition ? then : otherwise;
        }

        public static Number max(Number a, Number b) {
            return Double.compare(a.doubleValue(), b.doubleValue()) >= 0 ? a : b;
        }
    }
}
