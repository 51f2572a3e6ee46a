/*
 * Static checks and small conversions for card data, amounts, dates, references and credentials.
 * Boolean predicates such as isDigits and isPrintableAscii are the building blocks that the
 * validate methods combine. The validate methods report the first broken rule by throwing
 * ErrorResultException carrying an ErrorCode2, or IllegalArgumentException for operator input. The
 * collecting methods instead return the names of every error they find. Several predicates treat
 * null and empty strings as valid, so callers that need content check the length first. The only
 * shared state read is the TerminalSettings and OfflineStore singletons.
 */
package emv.terminal;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validator {
    /**
     * The 1–20 length test runs first, so an empty string never reaches isDigits, which would
     * accept it. All-digit values of exactly 16 characters are accepted without the checksum, and
     * all-digit values of any other length must pass passesLuhnCheck. A value with any non-digit
     * is accepted when every character is printable ASCII, e.g. "AB-123".
     */
    public static boolean isValidAccountNumber(String value) {
        if (value.length() < 1 || value.length() > 20 ) {
            return false;
        }
        if (isDigits(value)) {
            if (value.length() == 16) {
                return true;
            }
            return passesLuhnCheck(value);
        }
        if (!isPrintableAscii(value)) {
            return false;
        }
        return true;
    }

    /**
     * Accepts only digits and dots, with no limit on how many dots there are or where they sit, so
     * "1..2" passes; null and "" return true.
     */
    static boolean isDecimalNumber(String value) {
        if (value != null) {
            int length = value.length();
            int index = 0;
            while (index < length) {
                char c = value.charAt(index);
                if ("0123456789.".indexOf(c) == -1) {
                    return false;
                }
                index++;
            }
        }
        return true;
    }

    // Luhn mod-10 checksum; any non-digit character fails the check.
    static boolean passesLuhnCheck(String value) {
        try {
            // Walks from the rightmost digit. doubled flips between 0 and 1, so every second digit
            // from the right is multiplied by two, and a product above 9 has 9 subtracted. Example
            // 79927398713: the terms 3,2,7,7,9,6,7,4,9,9,7 sum to 70, so the result is true. An
            // empty string sums to 0 and also returns true.
            int index = value.length() - 1;
            int sum = 0;
            int doubled = 0;
            while (index >= 0) {
                int digit = Integer.parseInt(value.substring(index, index + 1)) * (doubled + 1);
                sum += digit > 9 ? digit - 9 : digit;
                doubled ^= 1;
                --index;
            }
            return sum % 10 == 0;
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * Requires an even length and only upper-case 0–9 and A–F, so "0a" fails; null and "" return
     * true.
     */
    static boolean isHexString(String value) {
        if (value != null) {
            int length = value.length();
            if (length % 2 != 0) {
                return false;
            }
            int index = 0;
            while (index < length) {
                char c = value.charAt(index);
                if (!("0123456789ABCDEF".indexOf(c) != -1)) {
                    return false;
                }
                ++index;
            }
        }
        return true;
    }

    // Removes trailing 'F' padding, keeping at least four characters.
    static String stripTrailingF(String value) {
        int length = value.length();
        Pattern padding = Pattern.compile("[fF]");
        // Only trailing f or F characters are cut, in either case, and the loop stops at length 4.
        // So "1234FFFF" becomes "1234", "12F4F" becomes "12F4", and "12F" is returned unchanged.
        while (length > 4) {
            CharSequence last = value.subSequence(length - 1, length);
            if (!padding.matcher(last).matches()) break;
            --length;
        }
        return value.substring(0, length);
    }

    /**
     * Checks run in the order null, empty, longer than 6, then any character that is not a letter
     * or digit, each with its own IllegalArgumentException message. Character.isLetterOrDigit
     * accepts Unicode letters and digits, not only ASCII.
     */
    static void validateAuthCode(String authCode) {
        if (authCode == null) {
            throw new IllegalArgumentException("ChipDnaMobile::voiceReferral approved voice referral authCode cannot be null.");
        }
        if (authCode.length() == 0) {
            throw new IllegalArgumentException("ChipDnaMobile::voiceReferral approved voice referral authCode cannot be empty.");
        }
        if (authCode.length() > 6) {
            throw new IllegalArgumentException("ChipDnaMobile::voiceReferral approved voice referral authCode cannot be longer than 6 characters.");
        }
        if (!Validator.isAlphanumeric(authCode)) {
            throw new IllegalArgumentException("ChipDnaMobile::voiceReferral approved voice referral authCode contains illegal characters");
        }
    }

    /**
     * Parses YYMMDD, or YYMM when the value has exactly four characters, and returns null on a
     * ParseException.
     */
    static Date parseExpiryDate(String value) {
        SimpleDateFormat format = new SimpleDateFormat("yyMMdd", Locale.getDefault());
        Calendar yearStart = Calendar.getInstance(Locale.getDefault());
        // Calendar field 2 is MONTH; day 0 rolls back to the last day of the previous month. Using
        // this date in 2000 as the two-digit-year start makes two-digit years resolve into the
        // hundred years from about 2000, e.g. 2512 becomes December 2025.
        yearStart.set(2000, yearStart.get(2), 0, 0, 0, 0);
        if (value.length() == 4) {
            format.applyPattern("yyMM");
        }
        format.set2DigitYearStart(yearStart.getTime());
        try {
            return format.parse(value);
        }
        catch (ParseException e) {
            return null;
        }
    }

    // Returns the four characters following the '=' or 'D' field separator.
    static String extractExpiryDate(String track) {
        int length;
        if (track == null) {
            return null;
        }
        // '=' takes priority, and 'D' is searched for in either case only when '=' is absent. The
        // four characters right after the separator are returned, so "4111111111111111=2512101"
        // yields "2512". Fewer than four remaining characters make substring throw
        // StringIndexOutOfBoundsException.
        int separator = track.indexOf("=");
        if (separator == -1) {
            separator = track.toUpperCase().indexOf("D");
        }
        if (separator == -1) {
            return null;
        }
        return track.substring(++separator, (separator + (length = 4)));
    }

    /**
     * True for null, for values of two characters or fewer, or for values whose first character is
     * neither '2' nor '6'; e.g. "4111" gives true and "6011" gives false.
     */
    static boolean isOtherCardPrefix(String value) {
        return value == null || value.length() <= 2 || value.charAt(0) != '2' && value.charAt(0) != '6';
    }

    // Parses a duration with an optional d/h/m/s suffix into seconds.
    static int parseDurationSeconds(String value) throws ConfigParseException {
        try {
            // Null, or a single non-digit character, is rejected, while a lone digit such as "5"
            // passes and is read as seconds. An empty string passes this test but fails at
            // charAt(-1), and like every other exception here it is rethrown as
            // ConfigParseException.
            if (value == null || value.length() < 2 && !Validator.isDigits(value)) {
                throw new ConfigParseException();
            }
            // The last character, lower-cased, is compared by char code: 109 is 'm', 104 'h', 100
            // 'd' and 115 's'. Only those suffixes are stripped before parseInt, so "5M" gives
            // 300, "2h" 7200, "1d" 86400 and "30" 30, while "5x" fails to parse.
            int unit = value.toLowerCase(Locale.US).charAt(value.length() - 1);
            int amount = Integer.parseInt(unit != 109 && unit != 104 && unit != 100 && unit != 115 ? value.substring(0, value.length()) : value.substring(0, value.length() - 1));
            switch (unit) {
                case 109: {
                    return amount * 60;
                }
                case 104: {
                    return amount * 60 * 60;
                }
                case 100: {
                    return amount * 60 * 60 * 24;
                }
                case 115: {
                    return amount;
                }
            }
            return amount;
        }
        catch (Exception e) {
            throw new ConfigParseException(e);
        }
    }

    /**
     * An empty string returns true; validateAuthCode rejects empty input before calling this.
     */
    private static boolean isAlphanumeric(String value) {
        int index = 0;
        while (index < value.length()) {
            if (!Character.isLetterOrDigit(value.charAt(index))) {
                return false;
            }
            ++index;
        }
        return true;
    }

    /**
     * Multiplies the decimal string by the value of EmvUtils.powerOfTen(exponent), then truncates
     * with intValue, dropping any fraction that remains. A non-numeric amount makes the BigDecimal
     * constructor throw NumberFormatException.
     */
    static int scaleAmount(String amount, int exponent) {
        return new BigDecimal(amount).multiply(new BigDecimal(EmvUtils.powerOfTen(exponent))).intValue();
    }

    /**
     * Returns the first item whose char code equals name, ignoring case. Returns null for a null
     * or empty name, a null or empty list, or no match.
     */
    static Currency2 findItemByName(String name, ArrayList<Currency2> items) {
        if (name != null && name.length() > 0 && items != null && items.size() > 0) {
            Iterator<Currency2> iterator = items.iterator();
            while (iterator.hasNext()) {
                Currency2 item = iterator.next();
                if (!item.getCharCode().equalsIgnoreCase(name)) continue;
                return item;
            }
        }
        return null;
    }

    /**
     * Scans every error and keeps the value of the last one whose name matches, ignoring case, one
     * of the gateway-rejection, device-registration or host error codes listed in the condition;
     * all other errors are skipped. ERROR_DESCRIPTION is set only when such a match exists, and
     * the same fields object is changed in place and returned.
     */
    static TransactionFields addErrorDescription(TransactionFields fields, Collection<NamedValue> errors) {
        if (errors != null && errors.size() > 0) {
            String description = null;
            Iterator<NamedValue> iterator = errors.iterator();
            while (iterator.hasNext()) {
                NamedValue error = iterator.next();
                if (!(!ErrorCode2.gatewayRejectedTransaction.getName().equalsIgnoreCase(error.getName()) && !ErrorCode3.hostError13.getName().equalsIgnoreCase(error.getName()) && !ErrorCode3.hostError12.getName().equalsIgnoreCase(error.getName()) && !ErrorCode.deviceRegistrationFailed.getName().equalsIgnoreCase(error.getName()) && !ErrorCode3.hostError01.getName().equalsIgnoreCase(error.getName()) && !ErrorCode3.hostError02.getName().equalsIgnoreCase(error.getName()) && !ErrorCode3.hostError03.getName().equalsIgnoreCase(error.getName()) && !ErrorCode3.hostError04.getName().equalsIgnoreCase(error.getName()) && !ErrorCode3.hostError05.getName().equalsIgnoreCase(error.getName()) && !ErrorCode3.hostError06.getName().equalsIgnoreCase(error.getName()) && !ErrorCode3.hostError07.getName().equalsIgnoreCase(error.getName()) && !ErrorCode3.hostError08.getName().equalsIgnoreCase(error.getName()) && !ErrorCode3.hostError09.getName().equalsIgnoreCase(error.getName()) && !ErrorCode3.hostError10.getName().equalsIgnoreCase(error.getName()) && !ErrorCode3.hostError11.getName().equalsIgnoreCase(error.getName()))) continue;
                description = error.getValue();
            }
            if (description != null) {
                fields.put("ERROR_DESCRIPTION", description);
            }
        }
        return fields;
    }

    /**
     * Prepends padChar until the target length is reached and never truncates. padLeft("42", '0',
     * 5) gives "00042", and a six-character value comes back as it is.
     */
    static String padLeft(String value, char padChar, int length) {
        StringBuffer buffer = new StringBuffer(value);
        while (buffer.length() < length) {
            buffer.insert(0, padChar);
        }
        return buffer.toString();
    }

    /**
     * Collects error names for MERCHANT_DEFINED_FIELD_ entries whose value is null or longer than
     * 255 characters; values of 0–255 characters are skipped by the continue.
     */
    static ArrayList<String> getMerchantDefinedFields(TransactionFields fields) {
        ArrayList errors = new ArrayList();
        for (Field field : fields.toEntryList()) {
            if (!field.getName().contains("MERCHANT_DEFINED_FIELD_") || field.getValue() != null && field.getValue().length() <= 255) continue;
            try {
                // Splitting "MERCHANT_DEFINED_FIELD_7" on '_' puts "7" at index 3. Numbers outside
                // 1–20 leave error null and are skipped, and a non-numeric or missing part throws
                // and is swallowed by the empty catch.
                int fieldNumber = Integer.parseInt(field.getName().split("_")[3].trim());
                ErrorCode2 error = null;
                switch (fieldNumber) {
                    case 1: {
                        error = ErrorCode2.merchantDefinedField01Invalid;
                        break;
                    }
                    case 2: {
                        error = ErrorCode2.merchantDefinedField02Invalid;
                        break;
                    }
                    case 3: {
                        error = ErrorCode2.merchantDefinedField03Invalid;
                        break;
                    }
                    case 4: {
                        error = ErrorCode2.merchantDefinedField04Invalid;
                        break;
                    }
                    case 5: {
                        error = ErrorCode2.merchantDefinedField05Invalid;
                        break;
                    }
                    case 6: {
                        error = ErrorCode2.merchantDefinedField06Invalid;
                        break;
                    }
                    case 7: {
                        error = ErrorCode2.merchantDefinedField07Invalid;
                        break;
                    }
                    case 8: {
                        error = ErrorCode2.merchantDefinedField08Invalid;
                        break;
                    }
                    case 9: {
                        error = ErrorCode2.merchantDefinedField09Invalid;
                        break;
                    }
                    case 10: {
                        error = ErrorCode2.merchantDefinedField10Invalid;
                        break;
                    }
                    case 11: {
                        error = ErrorCode2.merchantDefinedField11Invalid;
                        break;
                    }
                    case 12: {
                        error = ErrorCode2.merchantDefinedField12Invalid;
                        break;
                    }
                    case 13: {
                        error = ErrorCode2.merchantDefinedField13Invalid;
                        break;
                    }
                    case 14: {
                        error = ErrorCode2.merchantDefinedField14Invalid;
                        break;
                    }
                    case 15: {
                        error = ErrorCode2.merchantDefinedField15Invalid;
                        break;
                    }
                    case 16: {
                        error = ErrorCode2.merchantDefinedField16Invalid;
                        break;
                    }
                    case 17: {
                        error = ErrorCode2.merchantDefinedField17Invalid;
                        break;
                    }
                    case 18: {
                        error = ErrorCode2.merchantDefinedField18Invalid;
                        break;
                    }
                    case 19: {
                        error = ErrorCode2.merchantDefinedField19Invalid;
                        break;
                    }
                    case 20: {
                        error = ErrorCode2.merchantDefinedField20Invalid;
                    }
                }
                if (error == null) continue;
                errors.add(error.getName());
            }
            catch (Exception e) {}
        }
        return errors;
    }

    /**
     * Reads the configured limits from the TerminalSettings singleton.
     */
    static void validateAmountLimits(String amount, boolean checkMinimum, boolean checkMaximum) throws ErrorResultException {
        Validator.validateAmountAgainstConfig(amount, checkMinimum, checkMaximum, TerminalSettings.getInstance());
    }

    /**
     * Checks run in a fixed order and the first failure is thrown. Null or empty gives
     * amountMissing and a non-integer gives amountInvalid. When checkMinimum is set, zero, a
     * negative value or a value below the configured minimum gives amountTooSmall. The 9999999
     * ceiling applies whatever the flags, and the configured maximum applies only with
     * checkMaximum and when it is above 0. Example with minimum 100 and maximum 5000: "50" is too
     * small, "6000" too large and "12000000" invalid.
     */
    static void validateAmountAgainstConfig(String amount, boolean checkMinimum, boolean checkMaximum, TerminalSettings config) throws ErrorResultException {
        long value;
        if (amount == null) {
            throw new ErrorResultException(ErrorCode2.amountMissing);
        }
        if (amount.length() == 0) {
            throw new ErrorResultException(ErrorCode2.amountMissing);
        }
        try {
            value = Long.parseLong(amount);
        }
        catch (NumberFormatException e) {
            throw new ErrorResultException(ErrorCode2.amountInvalid);
        }
        if (checkMinimum && (value <= 0 || value < config.getMinimumAmount())) {
            throw new ErrorResultException(ErrorCode2.amountTooSmall);
        }
        if (value > 9999999) {
            throw new ErrorResultException(ErrorCode2.amountInvalid);
        }
        if (checkMaximum && config.getMaximumAmount() > 0 && value > config.getMaximumAmount()) {
            throw new ErrorResultException(ErrorCode2.amountTooLarge);
        }
    }

    /**
     * Only the first item whose name matches, ignoring case, is checked, and the result is whether
     * its tags equal the target's. Later items with the same name are never examined, and no name
     * match gives false.
     */
    static boolean containsMatchingItem(ArrayList<TagConfig> items, TagConfig target) {
        for (TagConfig item : items) {
            if (!target.getName().equalsIgnoreCase(item.getName())) continue;
            return target.getTags().equals(item.getTags());
        }
        return false;
    }

    static boolean containsItemNamed(ArrayList<TagConfig> items, String name) {
        for (TagConfig item : items) {
            if (!name.equalsIgnoreCase(item.getName())) continue;
            return true;
        }
        return false;
    }

    // True when date lies within [start, end] and, if an exclusion range is given, outside it.
    static boolean isOutsideDateWindow(Date date, Date start, Date end, Date excludedStart, Date excludedEnd) {
        // A null date, start or end gives false. Both range bounds are inclusive, and a date equal
        // to an excluded bound counts as excluded. Giving only one of excludedStart and
        // excludedEnd makes the result false for every date.
        if (start == null || end == null || date == null) {
            return false;
        }
        boolean inRange = date.getTime() >= start.getTime() && date.getTime() <= end.getTime();
        return excludedStart == null && excludedEnd == null && inRange || excludedStart != null && excludedEnd != null && inRange && (date.getTime() < excludedStart.getTime() || date.getTime() > excludedEnd.getTime());
    }

    /**
     * For each BILLING_ field whose value is null or over 255 characters, the name is matched,
     * ignoring case, against the known billing field names and the matching error name is added.
     * BILLING_ names that are not on that list add nothing.
     */
    static ArrayList<String> getBillingFieldNames(TransactionFields fields) {
        ArrayList errors = new ArrayList();
        for (Field field : fields.toEntryList()) {
            if (!field.getName().contains("BILLING_")) continue;
            ErrorCode2 error = null;
            if (field.getValue() == null || field.getValue().length() > 255) {
                if (FieldNames.billingAddress1.equalsIgnoreCase(field.getName())) {
                    error = ErrorCode2.billingAddress1Invalid;
                }
                if (FieldNames.billingAddress2.equalsIgnoreCase(field.getName())) {
                    error = ErrorCode2.billingAddress2Invalid;
                }
                if (FieldNames.billingCity.equalsIgnoreCase(field.getName())) {
                    error = ErrorCode2.billingCityInvalid;
                }
                if (FieldNames.billingState.equalsIgnoreCase(field.getName())) {
                    error = ErrorCode2.billingStateInvalid;
                }
                if (FieldNames.billingZipCode.equalsIgnoreCase(field.getName())) {
                    error = ErrorCode2.billingZipCodeInvalid;
                }
                if (FieldNames.billingPostalCode.equalsIgnoreCase(field.getName())) {
                    error = ErrorCode2.billingPostalCodeInvalid;
                }
                if (FieldNames.billingCountry.equalsIgnoreCase(field.getName())) {
                    error = ErrorCode2.billingCountryInvalid;
                }
                if (FieldNames.billingEmailAddress.equalsIgnoreCase(field.getName())) {
                    error = ErrorCode2.billingEmailIAddressInvalid;
                }
                if (FieldNames.billingPhoneNumber.equalsIgnoreCase(field.getName())) {
                    error = ErrorCode2.billingPhoneNumberInvalid;
                }
            }
            if (error == null) continue;
            errors.add(error.getName());
        }
        // Supplying both a zip code and a postal code whose values differ, ignoring case, adds
        // ambiguousBillingInformation; identical values are allowed.
        if (fields.containsField(FieldNames.billingZipCode) && fields.containsField(FieldNames.billingPostalCode) && !fields.get(FieldNames.billingZipCode).equalsIgnoreCase(fields.get(FieldNames.billingPostalCode))) {
            errors.add(ErrorCode2.ambiguousBillingInformation.getName());
        }
        return errors;
    }

    /**
     * The operator PIN must be exactly four ASCII digits, checked in the order null, empty,
     * length, characters. The operation name is built into each IllegalArgumentException message.
     */
    static void validateOperatorPin(String pin, String operation) {
        if (pin == null) {
            throw new IllegalArgumentException("ChipDnaMobile::" + operation + " operator PIN cannot be null.");
        }
        if (pin.length() == 0) {
            throw new IllegalArgumentException("ChipDnaMobile::" + operation + " operator PIN cannot be empty.");
        }
        if (pin.length() != 4) {
            throw new IllegalArgumentException("ChipDnaMobile::" + operation + " operator PIN must be 4 characters long.");
        }
        if (!Validator.isDigits(pin)) {
            throw new IllegalArgumentException("ChipDnaMobile::" + operation + " operator PIN contains illegal characters");
        }
    }

    /**
     * Applies both the minimum and the maximum checks.
     */
    static void validateAmount(String amount) throws ErrorResultException {
        Validator.validateAmountLimits(amount, true, true);
    }

    /**
     * Every failure reports taxAmountInvalid: missing, non-integer, or above 9999999. No lower
     * bound is checked, so "0" passes.
     */
    static void validateMaxAmount(String amount) throws ErrorResultException {
        long value;
        if (amount == null || amount.length() == 0) {
            throw new ErrorResultException(ErrorCode2.taxAmountInvalid);
        }
        try {
            value = Long.parseLong(amount);
        }
        catch (NumberFormatException e) {
            throw new ErrorResultException(ErrorCode2.taxAmountInvalid);
        }
        if (value > 9999999) {
            throw new ErrorResultException(ErrorCode2.taxAmountInvalid);
        }
    }

    // Rejects expired cards and, when a start date is given, cards not yet valid.
    static void validateDateRange(String expiryDate, String startDate) throws ErrorResultException {
        Date expiry = Validator.parseExpiryDate(expiryDate);
        if (expiry == null) {
            throw new ErrorResultException(ErrorCode2.expiryDateInvalid);
        }
        Date now = Calendar.getInstance(Locale.getDefault()).getTime();
        Calendar expiryEnd = Calendar.getInstance();
        expiryEnd.setTime(expiry);
        // A YYMM expiry ends on the last day of that month: one month is added and one second
        // removed, so 2512 becomes 31 Dec 2025 23:59:59. A YYMMDD expiry ends at the last second of
        // that day.
        if (expiryDate.length() == 4) {
            // Calendar field 2 is MONTH, 5 is DATE and 13 is SECOND.
            expiryEnd.add(2, 1);
            expiryEnd.add(13, -1);
        } else {
            expiryEnd.add(5, 1);
            expiryEnd.add(13, -1);
        }
        // Field 1 is YEAR. An expiry more than 50 years after the current year is also reported as
        // expiredCard. So a two-digit year of 99, which resolves to 2099, is rejected whenever the
        // current year is before 2049.
        if (now.compareTo(expiryEnd.getTime()) > 0 || expiryEnd.get(1) - Calendar.getInstance().get(1) > 50) {
            throw new ErrorResultException(ErrorCode2.expiredCard);
        }
        if (startDate != null) {
            // The start date uses the same parser, so a YYMM start means midnight on the first day
            // of that month. The card counts as pre-valid only before that instant.
            Date start = Validator.parseExpiryDate(startDate);
            if (start == null) {
                throw new ErrorResultException(ErrorCode2.startDateInvalid);
            }
            if (now.compareTo(start) < 0) {
                throw new ErrorResultException(ErrorCode2.preValidCard);
            }
        }
    }

    /**
     * Splits on dots and inserts label before the last part, or appends it when there is only one
     * part. ("a.b.c", "x") gives "a.b.x.c" and ("host", "x") gives "host.x".
     */
    static String insertBeforeLastLabel(String value, String label) {
        ArrayList<String> parts = new ArrayList<String>(Arrays.asList(value.split("\\.")));
        int single = 1;
        if (parts.size() == single) {
            parts.add(label);
        } else {
            parts.add(parts.size() - single, label);
        }
        StringBuilder builder = new StringBuilder();
        int index = 0;
        while (index < parts.size()) {
            builder.append(index == 0 ? parts.get(index) : String.format(".%s", parts.get(index)));
            ++index;
        }
        return builder.toString();
    }

    /**
     * Format rules come first: present, at most 50 characters, no leading or trailing whitespace,
     * and printable ASCII. The OfflineStore lookup then rejects a reference already held by a
     * transaction whose result is anything but Declined, so only declined references may be
     * reused.
     */
    static void validateUniqueName(String reference) throws ErrorResultException, ConfigException {
        if (reference == null || reference.length() == 0) {
            throw new ErrorResultException(ErrorCode2.userReferenceMissing);
        }
        if (reference.length() > 50) {
            throw new ErrorResultException(ErrorCode2.userReferenceInvalid);
        }
        if (!reference.equals(reference.trim())) {
            throw new ErrorResultException(ErrorCode2.userReferenceInvalid);
        }
        if (!Validator.isPrintableAscii(reference)) {
            throw new ErrorResultException(ErrorCode2.userReferenceInvalid);
        }
        RegisteredTransaction transaction = OfflineStore.getInstance().getTransaction(reference);
        if (transaction != null && transaction.getResult() != RegisteredTransaction.Result.Declined) {
            throw new ErrorResultException(ErrorCode2.userReferenceDuplicate);
        }
    }

    /**
     * Applies the same format rules as validateUniqueName, reports every failure as
     * poNumberInvalid, and does no store lookup.
     */
    static void validateName(String value) throws ErrorResultException {
        if (value == null || value.length() == 0) {
            throw new ErrorResultException(ErrorCode2.poNumberInvalid);
        }
        if (value.length() > 50) {
            throw new ErrorResultException(ErrorCode2.poNumberInvalid);
        }
        if (!value.equals(value.trim())) {
            throw new ErrorResultException(ErrorCode2.poNumberInvalid);
        }
        if (!Validator.isPrintableAscii(value)) {
            throw new ErrorResultException(ErrorCode2.poNumberInvalid);
        }
    }

    /**
     * Accepts characters from space through '~' (0x20–0x7E), so tabs, newlines and non-ASCII
     * characters fail; null and "" return true.
     */
    static boolean isPrintableAscii(String value) {
        if (value != null) {
            int length = value.length();
            int index = 0;
            while (index < length) {
                char c = value.charAt(index);
                if (c < ' ' || c > '~') {
                    return false;
                }
                ++index;
            }
        }
        return true;
    }

    /**
     * Every name is followed by a comma, including the last, so names A and B give "A,B,"; a null
     * or empty list gives "".
     */
    public static String joinBillingNames(ArrayList<NamedValue> items) {
        String joined = "";
        if (items != null && items.size() > 0) {
            for (NamedValue item : items) {
                joined = joined + item.getName() + ",";
            }
        }
        return joined;
    }

    /**
     * Accepts only a–z; null and "" return true.
     */
    static boolean isLowercaseLetters(String value) {
        if (value != null) {
            int length = value.length();
            int index = 0;
            while (index < length) {
                char c = value.charAt(index);
                if (c < 'a' || c > 'z') {
                    return false;
                }
                ++index;
            }
        }
        return true;
    }

    /**
     * Accepts ASCII 0–9 only, unlike Character.isDigit. Null and "" return true, which is why
     * callers such as isEightDigits and validateOperatorPin check the length first.
     */
    static boolean isDigits(String value) {
        if (value != null) {
            int length = value.length();
            int index = 0;
            while (index < length) {
                char c = value.charAt(index);
                if (c < '0' || c > '9') {
                    return false;
                }
                ++index;
            }
        }
        return true;
    }

    /**
     * Requires exactly 32 characters, all of them printable ASCII.
     */
    public static boolean isValid32CharString(String value) {
        if (value.length() != 32) {
            return false;
        }
        if (!Validator.isPrintableAscii(value)) {
            return false;
        }
        return true;
    }

    /**
     * Rejects, in order: null or empty input; any character in 0x00–0x1F or 0x7F–0xFF; and
     * anything other than a single '@' with 1–64 characters before it and 1–255 after it.
     */
    public static boolean isValidEmail(String email) {
        if (email == null) {
            return false;
        }
        if (email.length() == 0) {
            return false;
        }
        if (Pattern.compile("[\\x00-\\x1F\\x7F-\\xFF]").matcher(email).find()) {
            return false;
        }
        if (!email.matches("^[^@]{1,64}@[^@]{1,255}$")) {
            return false;
        }
        String[] parts = email.split("@");
        // Each dot-separated piece of the local part must be unquoted atext characters or a
        // double-quoted run, so an empty piece, as in "a..b", fails.
        String[] localParts = parts[0].split("\\.");
        for (String localPart : localParts) {
            if (localPart.matches("^(([A-Za-z0-9!#$%&'*+\\/=?^_`{|}~-]+)|(\"[^\"]+\"))$")) continue;
            return false;
        }
        if (!parts[1].matches("^(25[0-5]|2[0-4]\\d|[01]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[01]?\\d?\\d)){3}$") && !parts[1].matches("^\\[(25[0-5]|2[0-4]\\d|[01]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[01]?\\d?\\d)){3}\\]$")) {
            String[] domainParts = parts[1].split("\\.");
            if (domainParts.length < 2) {
                return false;
            }
            for (String domainPart : domainParts) {
                if (domainPart.matches("^(([A-Za-z0-9][A-Za-z0-9-]{0,61}[A-Za-z0-9])|([A-Za-z0-9]))$")) continue;
                return false;
            }
        }
        return true;
    }

    // Requires at least three of: upper case, lower case, symbol, digit.
    public static boolean isStrongPassword(String password) {
        int strong = 0;
        // The length must be 8–255 before any classes are counted. The symbol class includes
        // space, '£' and '¬'. "Password1" has upper case, lower case and a digit, three classes,
        // so it is true; "password1" has only two and is false.
        if (password.length() < 8) {
            return false;
        }
        if (password.length() > 255) {
            return false;
        }
        Pattern upperPattern = Pattern.compile("[A-Z]");
        Matcher upperMatcher = upperPattern.matcher(password);
        Pattern lowerPattern = Pattern.compile("[a-z]");
        Matcher lowerMatcher = lowerPattern.matcher(password);
        Pattern symbolPattern = Pattern.compile("[-!$\u00a3%^&*()_+| ~=`{}:\";'<>?,./\\\u00ac#]");
        Matcher symbolMatcher = symbolPattern.matcher(password);
        Pattern digitPattern = Pattern.compile("[0-9]");
        Matcher digitMatcher = digitPattern.matcher(password);
        boolean hasUpper = upperMatcher.find();
        boolean hasLower = lowerMatcher.find();
        boolean hasSymbol = symbolMatcher.find();
        boolean hasDigit = digitMatcher.find();
        int classes = hasUpper ? 1 : 0;
        if (hasLower) {
            ++classes;
        }
        if (hasSymbol) {
            ++classes;
        }
        if (hasDigit) {
            ++classes;
        }
        if (classes >= 3) {
            strong = 1;
        }
        return strong != 0;
    }

    /**
     * The length test comes first because isDigits accepts the empty string.
     */
    public static boolean isEightDigits(String value) {
        if (value.length() != 8) {
            return false;
        }
        if (!Validator.isDigits(value)) {
            return false;
        }
        return true;
    }

    /**
     * SHA-256 of the account number in a track, as upper-case hex; null when the track holds no
     * account number.
     */
    static String hashCardNumber(String track)
    {
        String pan = EmvUtils.extractAccountNumber(track);
        if (pan == null) {
            return null;
        }
        try {
            // The account number is hashed as US-ASCII bytes, and each digest byte is written as
            // two upper-case hex digits, giving 64 characters. A NoSuchAlgorithmException yields
            // null.
            byte[] digest = java.security.MessageDigest.getInstance("SHA-256").digest(pan.getBytes(java.nio.charset.StandardCharsets.US_ASCII));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.US, "%02X", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            return null;
        }
    }
}
