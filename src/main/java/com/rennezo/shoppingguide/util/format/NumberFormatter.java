package com.rennezo.shoppingguide.util.format;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Number texts for prices, sales and countdown digits.
 */
public class NumberFormatter {

    /**
     * Drops needless zeros of a decimal text: "9.90" gives "9.9", "10.0" gives "10". A text that
     * is not a number is returned as it is.
     */
    public static String formatNumber(String number) {
        if (number == null) {
            // null gives an empty text rather than "null".
            return "";
        }
        try {
            // toPlainString keeps stripped values out of exponent form: "100" strips to 1E+2 but
            // prints as "100".
            return new BigDecimal(number.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return number;
        }
    }

    public static int toInt(float value) {
        // Rounds half up: 2.5 gives 3, and -2.5 gives -2.
        return Math.round(value);
    }

    /**
     * Two digits for an hour, minute or second count: 5 gives "05".
     */
    public static String formatTimeUnit(int unit) {
        // Values of 100 or more keep all their digits.
        return String.format(Locale.US, "%02d", unit);
    }
}
