package utils;

import java.math.BigDecimal;

public class DigitalUtils {

    /**
     * A number without trailing zeros, e.g. 85.0 gives "85" and 2.50 gives "2.5".
     */
    public static String removeZero(double number) {
        return BigDecimal.valueOf(number).stripTrailingZeros().toPlainString();
    }
}
