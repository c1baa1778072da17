/*
 * Computes a scaled long through BigDecimal so the intermediate product cannot overflow, then
 * rounds to zero decimal places.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class Util {
    /** value * multiplier / divisor, without overflow of the product, rounded as asked. */
    public static long scaleLargeValue(long value, long multiplier, long divisor, RoundingMode roundingMode) {
        // For example, 3 * 1000000 / 8000 with DOWN gives 375.
        return BigDecimal.valueOf(value).multiply(BigDecimal.valueOf(multiplier))
                .divide(BigDecimal.valueOf(divisor), 0, roundingMode).longValue();
    }
}
