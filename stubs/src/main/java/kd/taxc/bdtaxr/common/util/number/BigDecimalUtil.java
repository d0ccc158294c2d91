/* Stand-in for the maker's library: null-safe arithmetic on numbers of any kind, rounded half up. */
package kd.taxc.bdtaxr.common.util.number;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class BigDecimalUtil {

    private BigDecimalUtil() {
    }

    /** The sum of the values; null counts as zero. */
    public static BigDecimal addObjects(Object... values) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Object value : values) {
            sum = sum.add(toBigDecimal(value));
        }
        return sum;
    }

    /** The quotient at the scale, or null when the divisor is zero. */
    public static BigDecimal divideObject(Object dividend, Object divisor, int scale) {
        BigDecimal d = toBigDecimal(divisor);
        if (d.signum() == 0) {
            return null;
        }
        return toBigDecimal(dividend).divide(d, scale, RoundingMode.HALF_UP);
    }

    public static BigDecimal multiplyObject(Object a, Object b, int scale) {
        return toBigDecimal(a).multiply(toBigDecimal(b)).setScale(scale, RoundingMode.HALF_UP);
    }

    private static BigDecimal toBigDecimal(Object value) {
        if (value == null) {
            return BigDecimal.ZERO;
        }
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        String text = value.toString().trim();
        return text.isEmpty() ? BigDecimal.ZERO : new BigDecimal(text);
    }
}
