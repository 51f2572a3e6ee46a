package emv.terminal;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Builds the reference of a transaction approved offline, before the gateway gives one: the time,
 * the total and the last four digits of the card.
 */
final class ReferenceBuilder {

    private ReferenceBuilder() {
    }

    /**
     * The time as digits only, so the reference holds no separators.
     */
    static String formatTimestamp(Date timestamp) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(timestamp);
    }

    /**
     * "OFF" + time + "-" + total + "-" + last four card digits; the card part is left out when
     * no card number is known.
     */
    static String build(String timestamp, String total, String maskedCardNumber) {
        StringBuilder reference = new StringBuilder("OFF").append(timestamp).append('-').append(total);
        if (maskedCardNumber != null && maskedCardNumber.length() >= 4) {
            reference.append('-').append(maskedCardNumber.substring(maskedCardNumber.length() - 4));
        }
        return reference.toString();
    }
}
