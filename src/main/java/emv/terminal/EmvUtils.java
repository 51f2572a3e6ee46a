/*
 * Static helpers that interpret card-reader output and shape it for transactions and receipts. Tag
 * lists arrive as EncodedField entries: getValue holds a tag string such as "0x9f06" and getLabel
 * holds the hex data. Every tag lookup returns the first match in list order. Track 2 text flows
 * through extractAccountNumber into maskDigits, both for masking and for scheme detection.
 * resolveScheme feeds the VISA-data, offline-decline and scheme-support decisions, amount helpers
 * format minor-unit longs, and partial approvals are clamped before being written back.
 */
package emv.terminal;

import elnofen.client.EncodedField;
import elnofen.client.MerchantDefinedFields;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

class EmvUtils {

    /**
     * Casts each integer to a char, keeping its low 16 bits, then trims the result, so [32, 65,
     * 66] gives "AB"; an empty list gives an empty string and null gives null.
     */
    public static String integersToString(ArrayList<Integer> ints) {
        if (ints != null) {
            StringBuilder str = new StringBuilder();
            for (int i = 0; i < ints.size(); i++) {
                char ch = (char) ints.get(i).intValue();
                str.append(ch);
            }
            return str.toString().trim();
        }
        return null;
    }

    /**
     * Returns the trimmed text between the first and second slash, so "A / B /C" gives "B".
     * String.split drops trailing empty pieces, so "A/" yields one segment and returns null, as
     * does a blank second segment.
     */
    public static String getSecondSegment(String data) {
        if (data != null) {
            String[] segments = data.split("/");
            if (segments.length > 1 && !segments[1].trim().equals("")) {
                return segments[1].trim();
            }
        }
        return null;
    }

    /**
     * Renders each value with Integer.toHexString inside ArrayList brackets, so [10, 255] gives
     * "[a, ff]" and -1 gives "ffffffff"; null or an empty list gives null.
     */
    public static String toHexList(ArrayList<Integer> ints) {
        if (ints != null && !ints.isEmpty()) {
            ArrayList<String> hex = new ArrayList<>();
            for (int i = 0; i < ints.size(); i++) {
                hex.add(Integer.toHexString(ints.get(i).intValue()));
            }
            return hex.toString();
        }
        return null;
    }

    /**
     * Returns the trimmed text before the first slash, or null when that text is blank, as for
     * "/B". The length check matters because "/".split("/") yields an empty array.
     */
    public static String getFirstSegment(String data) {
        if (data != null) {
            String[] segments = data.split("/");
            if (segments != null && segments.length > 0 && !segments[0].trim().equals("")) {
                return segments[0].trim();
            }
        }
        return null;
    }

    /**
     * Looks for tag 0x9f5d only when resolveScheme finds VISA from the AID tags, and returns that
     * field's data; otherwise it returns null.
     */
    static String getSchemeSpecificData(ArrayList<EncodedField> tlvData) {
        if (tlvData == null) {
            return null;
        }
        if (resolveScheme(tlvData, null) == CardScheme.VISA) {
            for (EncodedField field : tlvData) {
                if (field.getValue().equalsIgnoreCase("0x9f5d")) {
                    return field.getLabel();
                }
            }
        }
        return null;
    }

    /**
     * Decodes each pair of hex digits as one char, so "4142" gives "AB". A pair that fails to
     * parse returns null. The input needs an even length, or the last substring runs past the end
     * and throws.
     */
    static String hexToString(String hex) {
        final StringBuilder builder = new StringBuilder();
        if (hex == null) {
            return null;
        }
        for (int i = 0; i < hex.length(); i += 2) {
            final String digits = hex.substring(i, i + 2);
            int charNum = 0;
            try {
                charNum = Integer.parseInt(digits, 16);
            } catch (Exception ex) {
                return null;
            }
            builder.append((char) charNum);
        }
        return builder.toString();
    }

    // True when the first byte of tag 0x9f39 is 0x81 or 0x91
    static boolean hasOnlinePinFlag(ArrayList<EncodedField> tagList) {
        for (EncodedField field : tagList) {
            if (field.getValue().equalsIgnoreCase("0x9f39")) {
                if (field.getLabel() != null && field.getLabel().length() > 0) {
                    // Only the first data byte is tested, and Java bytes are signed, so 0x81 and
                    // 0x91 compare as -127 and -111. Fields with a null or empty label are passed
                    // over and the scan goes on.
                    byte value = TlvUtil.hexToBytes(field.getLabel())[0];
                    if (value == -127 || value == -111) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the data of whichever field tagged 0x9f06, 0x84 or 0x4f comes first in the list; no
     * tag is preferred over another.
     */
    static String getAid(ArrayList<EncodedField> tlvData) {
        if (tlvData != null) {
            for (EncodedField field : tlvData) {
                if (!field.getValue().equalsIgnoreCase("0x9f06")
                        && !field.getValue().equalsIgnoreCase("0x84")
                        && !field.getValue().equalsIgnoreCase("0x4f")) {
                    continue;
                }
                return field.getLabel();
            }
        }
        return null;
    }

    /**
     * Requires at least three characters, so "13" is false while "123" and "104" are true.
     */
    static boolean endsWithThreeOrFour(String str) {
        return str != null && str.length() > 2 && (str.charAt(str.length() - 1) == '3' || str.charAt(str.length() - 1) == '4');
    }

    /**
     * Takes the first '=' as the separator or, failing that, the first 'd' in either case, then
     * returns the three characters at offsets 5 to 7 after it. The bounds check needs at least
     * eight characters from the separator, so ";1234=56789012", with '=' at 5, returns "901".
     */
    static String extractExpiry(String track2) {
        int fs;
        if (track2 != null && track2.length() > 0) {
            int separator = track2.indexOf("=");
            if (separator == -1) {
                fs = track2.toLowerCase().indexOf("d");
            } else {
                fs = separator;
            }
            if (fs > -1 && fs + 7 < track2.length()) {
                return track2.substring(fs + 5, fs + 8);
            }
        }
        return null;
    }

    /**
     * Reads the fourth byte of a four-byte tag 0x9f6e: 1, 2 and 3 map to "3.0", "3.1" and "4.0.x".
     * A field of another length or code does not stop the scan, so a later 0x9f6e field can still
     * match before "Unknown" is returned.
     */
    static String getKernelVersion(ArrayList<EncodedField> tlvData) {
        for (EncodedField field : tlvData) {
            if (field.getValue().equalsIgnoreCase("0x9f6e")) {
                byte[] data = TlvUtil.hexToBytes(field.getLabel());
                if (data.length == 4) {
                    if (data[3] == 1) {
                        return "3.0";
                    }
                    if (data[3] == 2) {
                        return "3.1";
                    }
                    if (data[3] == 3) {
                        return "4.0.x";
                    }
                }
            }
        }
        return "Unknown";
    }

    /**
     * Brackets the data with ';' and '?'. Text before the first ';' and after the last '?' is cut
     * and missing markers are added, so "xx;123=45?yy" becomes ";123=45?" and "123=45" becomes
     * ";123=45?". Null or empty input is returned as is.
     */
    static String normalizeTrack2(String track2) {
        if (track2 != null && track2.length() > 0) {
            int begin = track2.indexOf(';');
            if (begin < 0) {
                track2 = ";" + track2;
            } else if (begin > 0) {
                track2 = track2.substring(begin);
            }
            int end = track2.lastIndexOf('?');
            if (end < 0) {
                track2 = track2 + "?";
            } else if (end > 0 && end != track2.length() - 1) {
                track2 = track2.substring(0, end + 1);
            }
        }
        return track2;
    }

    /**
     * Reads the same tag 0x9f6e that getKernelVersion uses, and only the first such field decides;
     * an empty label is logged and treated as absent.
     */
    static String getFormFactorIndicator(ArrayList<EncodedField> tlvData) {
        for (EncodedField encodedField : tlvData) {
            if (encodedField.getValue().equalsIgnoreCase("0x9f6e")) {
                if (encodedField.getLabel().isEmpty()) {
                    ErrorLogger.logWarning("Empty Form Factor Indicator");
                    return null;
                }
                return encodedField.getLabel();
            }
        }
        return null;
    }

    /**
     * The first six PAN characters pick the scheme, so a non-null PAN shorter than six characters
     * throws; a scheme that forPan does not know gives null.
     */
    static String getCardBrand(String stringPan) {
        String str = null;
        if (stringPan != null) {
            CardScheme scheme = CardScheme.forPan(stringPan.substring(0, 6));
            if (scheme != null) {
                str = CardBrand.fromCode(scheme.getId()).toString();
            }
        }
        return str;
    }

    /**
     * True only for exactly three bytes whose second byte has bit 6 (0x40) set; 0x40 and 0xC0 both
     * qualify because the shift-and-mask ignores the sign.
     */
    static boolean hasContactlessFlag(String data) {
        boolean z = false;
        if (data != null) {
            byte[] mediaFlags = TlvUtil.hexToBytes(data);
            if (mediaFlags.length == 3 && ((mediaFlags[1] >> 6) & 1) != 0) {
                z = true;
            }
        }
        return z;
    }

    /**
     * Allowed when the low five bits of the first of four bytes are all zero, so a first byte of
     * 0x20 gives true and 0x21 gives false. Any other length logs a warning and gives false.
     */
    static Boolean isFallforwardAllowed(String hexFormFactor) {
        byte[] formFactor = TlvUtil.hexToBytes(hexFormFactor);
        if (formFactor.length != 4) {
            ErrorLogger.logWarning("Invalid Form Factor Indicator");
            return Boolean.FALSE;
        }
        boolean z = false;
        if ((formFactor[0] & 31) == 0) {
            z = true;
        }
        return Boolean.valueOf(z);
    }

    /**
     * Allowed when bit 7 or bit 1 of the second of four bytes is set, so 0x80 and 0x02 give true
     * and 0x41 gives false. A wrong length logs a warning and gives false, not the default true.
     */
    static Boolean isReTapAllowed(String hexFormFactor) {
        boolean z = true;
        byte[] formFactor = TlvUtil.hexToBytes(hexFormFactor);
        if (formFactor.length != 4) {
            ErrorLogger.logWarning("Invalid Form Factor Indicator");
            return Boolean.FALSE;
        }
        if (((formFactor[1] >> 7) & 1) != 1 && ((formFactor[1] >> 1) & 1) != 1) {
            z = false;
        }
        return Boolean.valueOf(z);
    }

    static double powerOfTen(int exponent) {
        return Math.pow(10.0d, (double) exponent);
    }

    /**
     * Returns the position in str of the first character that appears anywhere in pat, so ("ab3c",
     * "0123456789") gives 2; null, empty or no match gives -1.
     */
    static int indexOfFirstMatch(String str, String pat) {
        if (str != null && pat != null && !str.isEmpty() && !pat.isEmpty()) {
            int lenA = str.length();
            int lenB = pat.length();
            for (int i = 0; i < lenA; i++) {
                char ca = str.charAt(i);
                for (int j = 0; j < lenB; j++) {
                    if (pat.charAt(j) == ca) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    // Resolves the scheme from the AID tags, or from the PAN in the tag named by trackData
    static CardScheme resolveScheme(ArrayList<EncodedField> tlvData, String trackData) {
        if (tlvData == null) {
            return null;
        }
        for (EncodedField encodedField : tlvData) {
            CardScheme scheme = null;
            // An AID tag is looked up by its uppercased data, while any other field counts only if
            // its tag equals trackData. The first field that yields a scheme ends the scan.
            if (!encodedField.getValue().equalsIgnoreCase("0x9f06")
                    && !encodedField.getValue().equalsIgnoreCase("0x4f")
                    && !encodedField.getValue().equalsIgnoreCase("0x84")) {
                if (trackData != null && encodedField.getValue().equalsIgnoreCase(trackData)) {
                    // Masking keeps the first six characters, so substring(0, 6) still hands
                    // forPan the real leading digits.
                    String pan = maskDigits(extractAccountNumber(encodedField.getLabel()), 6);
                    if (pan.length() > 5) {
                        scheme = CardScheme.forPan(pan.substring(0, 6));
                    }
                }
            } else {
                scheme = CardScheme.forAid(encodedField.getLabel().toUpperCase(Locale.getDefault()));
            }
            if (scheme != null) {
                return scheme;
            }
        }
        return null;
    }

    /**
     * Maps each of the four known modes to itself and everything else to Unknown; a null entryMode
     * throws NullPointerException from the switch.
     */
    static TerminalConfigParser2.ReaderMode mapEntryMode(TerminalConfigParser2.ReaderMode entryMode) {
        switch (entryMode) {
            case ContactMag:
                return TerminalConfigParser2.ReaderMode.ContactMag;
            case ContactEMV:
                return TerminalConfigParser2.ReaderMode.ContactEMV;
            case ContactlessMag:
                return TerminalConfigParser2.ReaderMode.ContactlessMag;
            case ContactlessEMV:
                return TerminalConfigParser2.ReaderMode.ContactlessEMV;
            default:
                return TerminalConfigParser2.ReaderMode.Unknown;
        }
    }

    /**
     * Decides in two stages. First, each brand has one online PIN test. AMEX needs contactless
     * enabled, the contactless flag in track2Data and kernel "4.0.x". VISA needs contactless
     * enabled and a POI value with the contactless bit. Any other brand needs a successful
     * response and the contactless flag. Failing that, VISA with a form factor indicator always
     * ends in fallforward, re-tap or decline. Every other case falls back to contact when
     * supported, else not possible.
     */
    static TerminalTransaction.ContactlessScaRequirement getContactlessScaOutcome(
            CardBrand brand,
            ArrayList<EncodedField> tlvData,
            TerminalSettings terminalSettings,
            TransactionResponse response,
            String poi,
            String track2Data) {

        if (brand == CardBrand.AMEX) {
            if (response.contactlessEnabled
                    && hasContactlessFlag(track2Data)
                    && getKernelVersion(tlvData).equalsIgnoreCase("4.0.x")) {
                return TerminalTransaction.ContactlessScaRequirement.ContactlessSCARequiredOnlinePIN;
            }
        } else if (brand == CardBrand.VISA) {
            if (response.contactlessEnabled
                    && poi != null && poi.length() > 0
                    && isContactlessSupported(TlvUtil.hexToBytes(poi))) {
                return TerminalTransaction.ContactlessScaRequirement.ContactlessSCARequiredOnlinePIN;
            }
        } else if (response.isSuccessful() && hasContactlessFlag(track2Data)) {
            return TerminalTransaction.ContactlessScaRequirement.ContactlessSCARequiredOnlinePIN;
        }

        // For VISA, a present form factor indicator decides alone, so the contact fallback below
        // is reached only when it is absent. Example: a first byte of 0x20 with contact
        // unsupported skips fallforward and tries re-tap.
        if (brand == CardBrand.VISA) {
            String formFactorIndicator = getFormFactorIndicator(tlvData);
            if (formFactorIndicator != null) {
                if (isFallforwardAllowed(formFactorIndicator) && terminalSettings.isContactSupported()) {
                    return TerminalTransaction.ContactlessScaRequirement.ContactlessSCARequiredFallforwardToContact;
                } else if (isReTapAllowed(formFactorIndicator)) {
                    return TerminalTransaction.ContactlessScaRequirement.ContactlessSCARequiredReTapWithZeroCVMLimit;
                }
                return TerminalTransaction.ContactlessScaRequirement.ContactlessSCARequiredDecline;
            }
        }
        if (terminalSettings.isContactSupported()) {
            return TerminalTransaction.ContactlessScaRequirement.ContactlessSCARequiredFallforwardToContact;
        }
        return TerminalTransaction.ContactlessScaRequirement.ContactlessSCARequiredNotPossible;
    }


    /**
     * Acts only on PartialApproval and mutates and returns the same object. The parsed strings
     * must be numeric, or Long.parseLong throws. Clamped values are written back: the approved
     * amount to the approved amount and to the status approved amount, the balance to card token and to the
     * status balance.
     */
    static TransactionDetails applyPartialApproval(TransactionDetails details) {
        if (details.getApprovalState() == TransactionDetails.ApprovalState.PartialApproval) {
            // Constructor order is balance, approved amount, available funds; swapping arguments
            // would clamp the wrong values.
            PartialAmounts amounts = clampPartialAmounts(
                    new PartialAmounts(
                            Long.parseLong(details.getStatusCode().getBalance()),
                            Long.parseLong(details.getApprovedAmount()),
                            Long.parseLong(details.getStatusCode().getAvailableFunds())
                    )
            );
            // The string and numeric copies of the approved amount are both updated so they stay
            // equal.
            details.setApprovedAmount(String.valueOf(amounts.getApprovedAmount()));
            details.getStatusCode().setApprovedAmount(amounts.getApprovedAmount());
            details.setCardToken(String.valueOf(amounts.getBalance()));
            details.getStatusCode().setBalance(String.valueOf(amounts.getBalance()));
        }
        return details;

    }

    /**
     * Mutable holder passed to clampPartialAmounts. Only balance and approved amount have setters,
     * so available funds stays as constructed.
     */
    static class PartialAmounts {
        private long balance;
        private long approvedAmount;
        private long availableFunds;

        public PartialAmounts(long balance, long approvedAmount, long availableFunds) {
            this.balance = balance;
            this.approvedAmount = approvedAmount;
            this.availableFunds = availableFunds;
        }

        public long getBalance() {
            return balance;
        }

        public void setBalance(long balance) {
            this.balance = balance;
        }

        public long getApprovedAmount() {
            return approvedAmount;
        }

        public void setApprovedAmount(long approvedAmount) {
            this.approvedAmount = approvedAmount;
        }

        public long getAvailableFunds() {
            return availableFunds;
        }

    }

    // Limits balance and approved amount so that together they do not exceed the available funds
    static PartialAmounts clampPartialAmounts(PartialAmounts amounts) {
        long balance = amounts.getBalance();
        long approvedAmount = amounts.getApprovedAmount();
        long availableFunds = amounts.getAvailableFunds();
        // Example: balance 70, approved 50 and funds 60 set approved to 0 and balance to 60.
        // Balance 30, approved 50 and funds 60 set approved to 30. Funds of 100 leave both
        // unchanged.
        if (availableFunds < balance) {
            amounts.setApprovedAmount(0L);
            amounts.setBalance(availableFunds);
        } else if (availableFunds < balance + approvedAmount) {
            amounts.setApprovedAmount(availableFunds - balance);
        }
        return amounts;
    }

    /**
     * Divides by ten to the power decimalPoints and prints that many decimals in the default
     * locale, so (2, 12345) gives "123.45", though the separator may differ by locale.
     */
    static String formatAmount(int decimalPoints, long toBeFormatted) {
        return String.format("%." + decimalPoints + "f",
                toBeFormatted / powerOfTen(decimalPoints));
    }

    static String longToString(long aLong) {
        return Long.toString(aLong);
    }

    /**
     * Passes the response's auth code through formatDateTime. A 14-character value is reordered,
     * any other non-empty value is returned unchanged, and null or empty gives null.
     */
    static String getFormattedDate(GatewayResponse r) {
        if (r != null) {
            String result = formatDateTime(r.getAuthCode());
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /**
     * Formats the response's terminal id the same way. It falls back to the supplied timestamp
     * only when the response is null or that value is null or empty.
     */
    static String getFormattedDateOrNow(GatewayResponse r, Date timestamp) {
        if (r != null) {
            String result = formatDateTime(r.getTerminalId());
            if (result != null) {
                return result;
            }
        }
        return formatTimestamp(timestamp);
    }

    static String maskTrack2Data(String track2Data) {
        if (track2Data != null) {
            // Lowercasing lets a single 'd' search cover both cases of the divider.
            track2Data = track2Data.toLowerCase(Locale.ENGLISH);
            int firstDividerIndex = track2Data.indexOf('=');
            if (firstDividerIndex == -1) {
                firstDividerIndex = track2Data.indexOf('d');
            }
            int firstDigitIndex = indexOfFirstMatch(track2Data, "0123456789");
            StringBuilder builder = new StringBuilder();

            // A divider after index 11 keeps the masked account number. Otherwise only stars are
            // returned, counted from the divider to the end, so with no divider the count is the
            // length plus one.
            if (firstDividerIndex > 11) {
                builder.append(maskDigits(track2Data.substring(firstDigitIndex, firstDividerIndex), 6));
                // Example: ";4111111111111111=2512101?" has '=' at 17 and 26 characters, giving
                // "411111******1111=2512****". When 5 to 7 characters remain from the divider, "="
                // and four characters are kept and the rest is dropped rather than starred.
                if ((track2Data.length() - firstDividerIndex) > 4) {
                    builder.append("=" + track2Data.substring(firstDividerIndex + 1, firstDividerIndex + 5));
                    if ((track2Data.length() - firstDividerIndex) > 7) {
                        int moreChars = track2Data.length() - (firstDividerIndex + 5);
                        for (int i = 0; i < moreChars; i++) {
                            builder.append("*");
                        }
                    }
                } else {
                    int moreChars = track2Data.length() - firstDividerIndex;
                    for (int i = 0; i < moreChars; i++) {
                        builder.append("*");
                    }
                }
                return builder.toString();
            } else {
                int moreChars = track2Data.length() - firstDividerIndex;
                for (int i = 0; i < moreChars; i++) {
                    builder.append("*");
                }
                return builder.toString();
            }
        }
        return null;
    }

    // Drops trailing 'F' padding, then masks everything between the first showFirstDigits and the last four characters
    static String maskDigits(String digits, int showFirstDigits) {
        if (digits == null || digits.length() == 0) {
            return null;
        }
        int digitsLen = digits.length();
        Pattern pattern = Pattern.compile("[fF]");
        // Trailing F padding is stripped only while more than four characters remain. Example:
        // "4111111111111111FF" with six shown trims to sixteen characters and masks indexes 6 to
        // 11, giving "411111******1111". Input of showFirstDigits plus four characters or fewer
        // comes back unmasked.
        while (digitsLen > 4) {
            CharSequence s = digits.subSequence(digitsLen - 1, digitsLen);
            if (pattern.matcher(s).matches()) {
                digitsLen--;
            } else {
                StringBuffer buffer = new StringBuffer(digits.substring(0, digitsLen));
                digitsLen = buffer.length();
                for (int i = showFirstDigits; i < digitsLen - 4; i++) {
                    buffer.setCharAt(i, '*');
                }
                return buffer.toString();
            }
        }
        // Reached only when trimming leaves four characters or fewer, which is too short for this
        // loop to mask anything.
        StringBuffer buffer = new StringBuffer(digits.substring(0, digitsLen));
        digitsLen = buffer.length();
        for (int i = showFirstDigits; i < digitsLen - 4; i++) {
            buffer.setCharAt(i, '*');
        }
        return buffer.toString();
    }

    /**
     * Parses the amount, adds lowestDenomination and scales by decimalPoints, so ("1000", 2, 50)
     * gives "10.50" in the default locale; a non-numeric amount throws NumberFormatException.
     */
    static String formatAmountWithOffset(String amount, int decimalPoints, long lowestDenomination) {
        long currencyCode = Long.parseLong(amount);
        return String.format("%." + decimalPoints + "f", new Object[]{Double.valueOf(((double) (lowestDenomination + currencyCode)) / powerOfTen(decimalPoints))});
    }

    /**
     * ("100", 25) gives "125"; a non-numeric amount throws NumberFormatException.
     */
    static String addToAmount(String amount, long addedValue) {
        return Long.toString(Long.parseLong(amount) + addedValue);
    }

    /**
     * Finds the same field getAid does: the first tagged 0x9f06, 0x4f or 0x84 in list order.
     */
    static String getDedicatedFileName(ArrayList<EncodedField> tlvData) {
        if (tlvData == null) {
            return null;
        }
        for (EncodedField encodedField : tlvData) {
            if (!encodedField.getValue().equalsIgnoreCase("0x9f06")
                    && !encodedField.getValue().equalsIgnoreCase("0x4f")
                    && !encodedField.getValue().equalsIgnoreCase("0x84")) {
                continue;
            }
            return encodedField.getLabel();
        }
        return null;
    }

    /**
     * Uses the AID found by getAid as the key for reading tag 0x9f33 from the terminal
     * configuration. No AID or no configuration gives null.
     */
    static String getTerminalCapabilities(ArrayList<EncodedField> tlvData, TerminalSettings terminalSettings) {
        if (terminalSettings == null || terminalSettings.getTerminalConfiguration() == null) {
            return null;
        }
        String aid = getAid(tlvData);
        if (aid != null) {
            return terminalSettings.getTerminalConfiguration().getAidValue(aid, "0x9f33");
        }
        return null;
    }

    /**
     * Output follows dd/MM/yyyy HH:mm:ss under Locale.US whatever the device locale is. A fresh
     * SimpleDateFormat per call means no instance is shared between threads.
     */
    static String formatTimestamp(Date timestamp) {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).format(timestamp);
    }

    /**
     * A key passes the filter only if it contains "MERCHANT_DEFINED_FIELD" in that exact case. It
     * is then matched case-insensitively against field names 01 to 20 and stored under the
     * matching MerchantDefinedFields key; unmatched keys are dropped. Two keys differing only in
     * case land on one target, and HashMap order decides which value survives.
     */
    static HashMap<String, String> mapMerchantDefinedFields(HashMap<String, String> mapOfFields) {
        if (mapOfFields == null) {
            return null;
        }
        HashMap<String, String> mappedResult = new HashMap<>();
        for (String keyField : mapOfFields.keySet()) {
            if (!keyField.contains("MERCHANT_DEFINED_FIELD")) {
                continue;
            }
            if (keyField.equalsIgnoreCase(FieldNames.merchantDefinedField01)) {
                mappedResult.put(MerchantDefinedFields.merchantDefinedField1, mapOfFields.get(keyField));
            } else if (keyField.equalsIgnoreCase(FieldNames.merchantDefinedField02)) {
                mappedResult.put(MerchantDefinedFields.merchantDefinedField2, mapOfFields.get(keyField));
            } else if (keyField.equalsIgnoreCase(FieldNames.merchantDefinedField03)) {
                mappedResult.put(MerchantDefinedFields.merchantDefinedField3, mapOfFields.get(keyField));
            } else if (keyField.equalsIgnoreCase(FieldNames.merchantDefinedField04)) {
                mappedResult.put(MerchantDefinedFields.merchantDefinedField4, mapOfFields.get(keyField));
            } else if (keyField.equalsIgnoreCase(FieldNames.merchantDefinedField05)) {
                mappedResult.put(MerchantDefinedFields.merchantDefinedField5, mapOfFields.get(keyField));
            } else if (keyField.equalsIgnoreCase(FieldNames.merchantDefinedField06)) {
                mappedResult.put(MerchantDefinedFields.merchantDefinedField6, mapOfFields.get(keyField));
            } else if (keyField.equalsIgnoreCase(FieldNames.merchantDefinedField07)) {
                mappedResult.put(MerchantDefinedFields.merchantDefinedField7, mapOfFields.get(keyField));
            } else if (keyField.equalsIgnoreCase(FieldNames.merchantDefinedField08)) {
                mappedResult.put(MerchantDefinedFields.merchantDefinedField8, mapOfFields.get(keyField));
            } else if (keyField.equalsIgnoreCase(FieldNames.merchantDefinedField09)) {
                mappedResult.put(MerchantDefinedFields.merchantDefinedField9, mapOfFields.get(keyField));
            } else if (keyField.equalsIgnoreCase(FieldNames.merchantDefinedField10)) {
                mappedResult.put(MerchantDefinedFields.merchantDefinedField10, mapOfFields.get(keyField));
            } else if (keyField.equalsIgnoreCase(FieldNames.merchantDefinedField11)) {
                mappedResult.put(MerchantDefinedFields.merchantDefinedField11, mapOfFields.get(keyField));
            } else if (keyField.equalsIgnoreCase(FieldNames.merchantDefinedField12)) {
                mappedResult.put(MerchantDefinedFields.merchantDefinedField12, mapOfFields.get(keyField));
            } else if (keyField.equalsIgnoreCase(FieldNames.merchantDefinedField13)) {
                mappedResult.put(MerchantDefinedFields.merchantDefinedField13, mapOfFields.get(keyField));
            } else if (keyField.equalsIgnoreCase(FieldNames.merchantDefinedField14)) {
                mappedResult.put(MerchantDefinedFields.merchantDefinedField14, mapOfFields.get(keyField));
            } else if (keyField.equalsIgnoreCase(FieldNames.merchantDefinedField15)) {
                mappedResult.put(MerchantDefinedFields.merchantDefinedField15, mapOfFields.get(keyField));
            } else if (keyField.equalsIgnoreCase(FieldNames.merchantDefinedField16)) {
                mappedResult.put(MerchantDefinedFields.merchantDefinedField16, mapOfFields.get(keyField));
            } else if (keyField.equalsIgnoreCase(FieldNames.merchantDefinedField17)) {
                mappedResult.put(MerchantDefinedFields.merchantDefinedField17, mapOfFields.get(keyField));
            } else if (keyField.equalsIgnoreCase(FieldNames.merchantDefinedField18)) {
                mappedResult.put(MerchantDefinedFields.merchantDefinedField18, mapOfFields.get(keyField));
            } else if (keyField.equalsIgnoreCase(FieldNames.merchantDefinedField19)) {
                mappedResult.put(MerchantDefinedFields.merchantDefinedField19, mapOfFields.get(keyField));
            } else if (keyField.equalsIgnoreCase(FieldNames.merchantDefinedField20)) {
                mappedResult.put(MerchantDefinedFields.merchantDefinedField20, mapOfFields.get(keyField));
            }

        }
        return mappedResult;
    }

    static boolean shouldDeclineOffline(TransactionResponse response, ArrayList<EncodedField> tlvData) {
        AuthResult result = AuthResult.Empty;
        AuthResult authResult = response != null ? response.getStatus() : result;
        // Returns false at once unless the status is Empty or Declined. A null response counts as
        // Empty, and the short-circuit keeps getStatus from being called on it.
        if (authResult != result && response.getStatus() != AuthResult.Declined) {
            return false;
        }
        // With null tlvData, resolveScheme returns null, so hasOnlinePinFlag is never reached.
        // Secondary Mastercard with the online PIN flag gives false. AMEX with a Declined status
        // gives true only for processing code "65". Any Mastercard gives true. AMEX with an Empty
        // status and all other schemes give false.
        CardScheme scheme = resolveScheme(tlvData, null);
        if (scheme == CardScheme.MASTERCARD_SECONDARY && hasOnlinePinFlag(tlvData)) {
            return false;
        } else if (scheme == CardScheme.AMEX && AuthResult.Declined == authResult) {
            if (response == null || !"65".equalsIgnoreCase(response.getProcessingCode())) {
                return false;
            }
            return true;
        } else if (scheme == CardScheme.MASTERCARD || scheme == CardScheme.MASTERCARD_SECONDARY) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A non-empty tag list overrides the PAN-derived scheme even when resolveScheme returns null.
     * A PAN shorter than six characters leaves the scheme null, and whether an account config
     * exists for the final scheme decides support.
     */
    static boolean isSchemeSupported(ArrayList<EncodedField> tlvData, String stringPan, TerminalSettings terminalSettings) {
        CardScheme scheme = null;

        if (stringPan != null && stringPan.length() > 5) {
            scheme = CardScheme.forPan(stringPan.substring(0, 6));
        }

        if (tlvData != null && tlvData.size() > 0) {
            scheme = resolveScheme(tlvData, null);
        }

        return terminalSettings.getMerchantAccounts().getAccountConfig(scheme) != null;
    }

    /**
     * Requires exactly four bytes with bit 2 (0x04) of the first byte set.
     */
    static boolean isContactlessSupported(byte[] poi) {
        return poi.length == 4 && (poi[0] >> 2 & 1) != 0;
    }

    /**
     * With '=', the number runs from after the first ';' (or from the start if there is none) to
     * the first '=', so ";4111=25" gives "4111". Otherwise it runs from the start to the first 'D'
     * in either case, so "4111d25" gives "4111". No divider, or a divider at or before the start,
     * gives null.
     */
    static String extractAccountNumber(String track2Data) {
        int start = 0;
        int end = -1;
        if (track2Data == null || track2Data.isEmpty()) {
            return null;
        }
        if (track2Data.contains("=")) {
            start = track2Data.indexOf(";") + 1;
            end = track2Data.indexOf("=");
        } else if (track2Data.toUpperCase(Locale.getDefault()).contains("D")) {
            start = 0;
            end = track2Data.toUpperCase(Locale.getDefault()).indexOf("D");
        }
        if (end == -1 || start >= end) {
            return null;
        }
        return track2Data.substring(start, end);

    }

    /**
     * Keeps showFirstDigits leading and four trailing characters. A track without a divider yields
     * null, since maskDigits returns null for null.
     */
    static String maskAccountNumber(String track2Data, int showFirstDigits) {
        if (track2Data == null) {
            return null;
        }
        return maskDigits(extractAccountNumber(track2Data), showFirstDigits);
    }


    /**
     * Decodes the first field tagged 0x9f0B or 0x5f20 through hexToString, so data "4142" gives
     * "AB".
     */
    public static String getCardholderName(ArrayList<EncodedField> tlvData) {
        if (tlvData == null) {
            return null;
        }
        for (EncodedField encodedField : tlvData) {
            if (!encodedField.getValue().equalsIgnoreCase("0x9f0B")
                    && !encodedField.getValue().equalsIgnoreCase("0x5f20")) {
                continue;
            }
            return hexToString(encodedField.getLabel());
        }
        return null;
    }

    // Reformats a yyyyMMddHHmmss value as dd/MM/yyyy HH:mm:ss
    static String formatDateTime(String hexString) {
        if (hexString == null || hexString.length() <= 0) {
            return null;
        }
        char[] c = hexString.toCharArray();
        // Any non-empty value that is not exactly 14 characters passes through unchanged;
        // "YYYYMMDDhhmmss" becomes "DD/MM/YYYY hh:mm:ss".
        if (c.length != 14) {
            return hexString;
        }
        c = new char[]{c[6], c[7], '/', c[4], c[5], '/', c[0], c[1], c[2], c[3], ' ', c[8], c[9], ':', c[10], c[11], ':', c[12], c[13]};
        return new String(c);
    }
}
