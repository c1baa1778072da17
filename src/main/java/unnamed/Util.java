package unnamed;

import android.os.Build;
import java.math.BigDecimal;
import java.math.RoundingMode;

public final class Util {
    /** The device, as named in logs. */
    public static final String a = Build.MANUFACTURER + " " + Build.MODEL + ", " + Build.VERSION.SDK_INT;

    /** value * multiplier / divisor, without overflow of the product, rounded as asked. */
    public static long scaleLargeValue(long value, long multiplier, long divisor, RoundingMode roundingMode) {
        return BigDecimal.valueOf(value).multiply(BigDecimal.valueOf(multiplier))
                .divide(BigDecimal.valueOf(divisor), 0, roundingMode).longValue();
    }
}
