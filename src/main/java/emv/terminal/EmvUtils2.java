/*
 * Static helpers for a card terminal: CRC-8 framing over integer byte lists, decoding of a card
 * status block into fields, lookup of command enums by numeric code, and building and checking EMV
 * configuration from TagConfig, CaPublicKey and TerminalSettings objects. Byte sequences travel as
 * ArrayList<Integer> with one byte per element, and isChecksumValid and appendChecksum both rest
 * on crc8. Service-code lookup tries the fields decoded by parseFieldMap first and falls back to
 * the 0x5f30 encoded field. mergeDuplicateApps and buildContactlessActionCodes treat the names
 * A0000000041010 and A0000000043060 specially.
 */
package emv.terminal;

import elnofen.client.EncodedField;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

class EmvUtils2 {
    // CRC-8 with polynomial 0x07, processed MSB first
    static int crc8(byte[] data) {
        // The register starts at zero and is not masked inside the loop; only bit 7 is read at
        // each step, and the final mask keeps the low 8 bits. Example: for the single byte 0x01
        // the register stays 0 for seven bits, then the last data bit differs from register bit 7,
        // so the result is 0x07.
        int crc_reg = 0;

        for (int i = 0; i < data.length; i++) {

            for (int j = 0; j < 8; j++) {

                boolean b = ((data[i] >> (7 - j)) & 0x1) == 1;
                boolean b2 = ((crc_reg >> 7) & 0x1) == 1;

                crc_reg = (crc_reg << 1);

                if (b ^ b2) {
                    crc_reg = crc_reg ^ 0x07;
                }
            }
        }
        return crc_reg & 0x0FF;
    }

    static Commands.CommandType findByCode(int code) {
        for (Commands.CommandType cgCmd : Commands.CommandType.values()) {
            // Command codes are stored offset by 0x8001, so code 2 matches the command whose
            // getCode() is 0x8003; null comes back when none matches.
            if (cgCmd.getCode() == 0x8001 + code) {
                return cgCmd;
            }
        }

        return null;
    }

    /**
     * Returns the command whose TLV tag (its code times 0x100, as CommandFactory writes it) is the
     * given two-byte value, or null when none is.
     */
    static Commands.CommandCode findCommandCode(int value) {
        for (Commands.CommandCode commandCode : Commands.CommandCode.values()) {
            if (commandCode.getCode() * 0x100 == value) {
                return commandCode;
            }
        }

        return null;
    }

    static String encodeLetters(String letters) {
        StringBuilder bld = new StringBuilder();
        Commands.Letter ter;

        // Each uppercase A to Z maps to its Commands.Letter code. Lowercase letters, digits and
        // any other character are skipped by continue, so input with none of A to Z yields an
        // empty string.
        for (char l : letters.toCharArray()) {
            switch (l) {
                case 'A':
                    ter = Commands.Letter.A;
                    break;
                case 'B':
                    ter = Commands.Letter.B;
                    break;
                case 'C':
                    ter = Commands.Letter.C;
                    break;
                case 'D':
                    ter = Commands.Letter.D;
                    break;
                case 'E':
                    ter = Commands.Letter.E;
                    break;
                case 'F':
                    ter = Commands.Letter.F;
                    break;
                case 'G':
                    ter = Commands.Letter.G;
                    break;
                case 'H':
                    ter = Commands.Letter.H;
                    break;
                case 'I':
                    ter = Commands.Letter.I;
                    break;
                case 'J':
                    ter = Commands.Letter.J;
                    break;
                case 'K':
                    ter = Commands.Letter.K;
                    break;
                case 'L':
                    ter = Commands.Letter.L;
                    break;
                case 'M':
                    ter = Commands.Letter.M;
                    break;
                case 'N':
                    ter = Commands.Letter.N;
                    break;
                case 'O':
                    ter = Commands.Letter.O;
                    break;
                case 'P':
                    ter = Commands.Letter.P;
                    break;
                case 'Q':
                    ter = Commands.Letter.Q;
                    break;
                case 'R':
                    ter = Commands.Letter.R;
                    break;
                case 'S':
                    ter = Commands.Letter.S;
                    break;
                case 'T':
                    ter = Commands.Letter.T;
                    break;
                case 'U':
                    ter = Commands.Letter.U;
                    break;
                case 'V':
                    ter = Commands.Letter.V;
                    break;
                case 'W':
                    ter = Commands.Letter.W;
                    break;
                case 'X':
                    ter = Commands.Letter.X;
                    break;
                case 'Y':
                    ter = Commands.Letter.Y;
                    break;
                case 'Z':
                    ter = Commands.Letter.Z;
                    break;
                default:
                    continue;
            }

            bld.append(ter.getCode());
        }

        return String.valueOf(bld);
    }

    static String maskDigits(ArrayList<Integer> data, int offset) {
        StringBuilder bld = new StringBuilder(TlvUtil.bytesToHex(data, data.size()));
        bld.delete(0, 2);
        int end = bld.length();

        // end is fixed at the length before any insert, so exactly end minus offset asterisks go
        // in, each at the advancing offset; when offset is already at or past end nothing changes.
        for (; offset < end; offset++) {
            bld.insert(offset, '*');
        }
        return bld.toString();
    }

    static String resolveCardValue(ArrayList<EncodedField> encodedFields, Hashtable<Commands.EmvStatusFields, ArrayList<Integer>> fields) {
        // The decoded status-field service code takes priority, the 0x5f30 encoded field is
        // consulted only when that gives null, and null comes back if both fail.
        String value = extractServiceCodeBytes(fields);

        if (value == null) {
            value = findServiceCodeTag(encodedFields);
        }

        return value;
    }

    static String formatDateHex(Date date) {
        StringBuilder bld = new StringBuilder();
        String[] splitTime = new SimpleDateFormat("yy:MM:dd:HH:mm:ss").format(date).split(":");

        for (String time : splitTime) {
            // SimpleDateFormat uses the default locale and time zone here. Every part is at most
            // 99, so its hex form has one or two digits and is left-padded with zero to two: hour
            // 13 gives 0d, minute 45 gives 2d, second 9 gives 09.
            bld.append(String.format("%1$2s", Integer.toHexString(Integer.valueOf(time))).replace(' ', '0'));
        }

        return bld.toString();
    }

    static String joinKeysExceptAppIndex(HashMap<String, String> data) {
        StringBuilder stringBuilder = new StringBuilder();

        // Concatenates keys only, in HashMap iteration order and with no separator; values are
        // ignored and the AppIndex tag is skipped case-insensitively.
        for (String key : data.keySet()) {
            String value = key;

            if (!value.equalsIgnoreCase(Commands.ConfigTag.AppIndex.getTag())) {
                stringBuilder.append(value);
            }
        }
        return stringBuilder.toString();
    }

    private static String extractServiceCodeBytes(Hashtable<Commands.EmvStatusFields, ArrayList<Integer>> fields) {
        if (fields != null) {
            Commands.EmvStatusFields field = Commands.EmvStatusFields.ServiceCode;

            if (fields.containsKey(field)) {
                ArrayList<Integer> bytes = fields.get(field);

                // At least two bytes are needed; with fewer this returns null so the caller falls
                // back to the encoded field.
                if (bytes != null && bytes.size() > 1) {
                    String decimals = new StringBuffer().append(String.format("%02x%02x", bytes.get(0), bytes.get(1))).toString();
                    // Keeps the first three of the four hex digits: bytes 0x02 and 0x01 format as
                    // 0201 and give 020.
                    return decimals.substring(0, 3);
                }
            }
        }

        return null;
    }

    static ArrayList<TagConfig> filterByCardScheme(ArrayList<TagConfig> entries, TerminalSettings config, Hashtable<String, String> payments) {
        ArrayList<DeviceRecord> records = config.getMerchantAccounts().findAccountByMethod(PaymentType.Card, config.getCurrency()).cardSchemes;
        ArrayList<TagConfig> valid = new ArrayList<>();

        for (TagConfig tag : entries) {
            for (DeviceRecord record : records) {
                // Entries whose uppercased name maps to no CardScheme are never kept; a tag is
                // added once for each record whose device id matches its scheme.
                CardScheme scheme = CardScheme.forAid(tag.getName().toUpperCase());
                if (scheme == null) {
                    continue;
                }

                if (scheme.isSameScheme(record.getDeviceId())) {
                    valid.add(tag);
                }
            }
        }

        return valid;
    }

    static ArrayList<Hashtable<String, String>> buildCapkEntries(ArrayList<CaPublicKey> entries, ArrayList<TagConfig> schemes) {
        ArrayList<Hashtable<String, String>> table = new ArrayList<>();

        for (CaPublicKey entry : entries) {
            Hashtable<String, String> parse = new Hashtable<>();
            parse.put(Commands.ConfigTag.RID.getTag(), entry.getRid());
            parse.put(Commands.ConfigTag.CAPKeyIndex.getTag(), entry.getIndex());
            parse.put(Commands.ConfigTag.CAPKeyModulus.getTag(), entry.getModulus());
            parse.put(Commands.ConfigTag.CAPKeyExponent.getTag(), entry.getExponent());
            parse.put(Commands.ConfigTag.CAPKeySize.getTag(), encodeLengthHex(entry.getModulus()));
            parse.put(Commands.ConfigTag.CAPKeyChecksum.getTag(), entry.getChecksum());

            // A key is kept only if some scheme name contains its RID, compared
            // case-insensitively; the break stops one key from being added twice.
            for (TagConfig scheme : schemes) {
                if (scheme.getName().toLowerCase().contains(entry.getRid().toLowerCase())) {
                    table.add(parse);
                    break;
                }
            }
        }

        return table;
    }

    static boolean isTerminalConfigValid(TerminalConfigParser config) {
        // Common values are looked up by lowercased tag, while the sub-item tag maps below are
        // looked up with the tag exactly as getTag returns it.
        if (config.commonValues.containsKey(Commands.ConfigTag.TerminalCapabilities.getTag().toLowerCase(Locale.US))
                && config.commonValues.containsKey(Commands.EmvTag.TerminalFloorLimit.getTag().toLowerCase(Locale.US))) {

            for (TerminalConfigParser2 parser : config.terminals) {
                for (TagConfig tagConfig : parser.getSubItems()) {
                    HashMap<String, String> tags = tagConfig.getTags();

                    // Contact EMV apps need all three TAC tags; contactless apps need the three
                    // contactless limit tags, and those whose name contains one of the three
                    // listed scheme AIDs also need the three contactless action codes.
                    if (parser.getMode() == TerminalConfigParser2.ReaderMode.ContactEMV) {
                        if (!tags.containsKey(Commands.EmvTag.TACDefault.getTag())
                                || !tags.containsKey(Commands.EmvTag.TACDenial.getTag())
                                || !tags.containsKey(Commands.EmvTag.TACOnline.getTag())) {
                            return false;
                        }
                    } else if (parser.getMode() == TerminalConfigParser2.ReaderMode.ContactlessEMV) {
                        if (tagConfig.getName().toUpperCase().contains(CardScheme.MASTERCARD.getAid())
                                || tagConfig.getName().toUpperCase().contains(CardScheme.MASTERCARD_SECONDARY.getAid())
                                || tagConfig.getName().toUpperCase().contains(CardScheme.AMEX.getAid())) {
                            if (!tags.containsKey(Commands.EmvTag.ContactlessActionCodeDefault.getTag())
                                    || !tags.containsKey(Commands.EmvTag.ContactlessActionCodeDenial.getTag())
                                    || !tags.containsKey(Commands.EmvTag.ContactlessActionCodeOnline.getTag())) {
                                return false;
                            }
                        }

                        if (!tags.containsKey(Commands.EmvTag.ContactlessFloorLimit.getTag())
                                || !tags.containsKey(Commands.EmvTag.ContactlessTXNLimit.getTag())
                                || !tags.containsKey(Commands.EmvTag.ContactlessCVMRequiredLimit.getTag())) {
                            return false;
                        }
                    }

                    // Any sub-item carrying its own TerminalCapabilities tag fails the check;
                    // otherwise every tag value must have an even number of characters, so a value
                    // such as abc makes the whole configuration invalid.
                    if (tags.containsKey(Commands.ConfigTag.TerminalCapabilities.getTag())) {
                        return false;
                    } else {
                        for (String key : tags.keySet()) {
                            String value = tags.get(key);

                            if (value.length() % 2 != 0) {
                                return false;
                            }
                        }
                    }
                }
            }

            // Reached only when every sub-item of every terminal passed; an empty terminal list
            // also counts as valid once both common tags exist.
            return true;
        }

        return false;
    }

    static String extractTrackFields(String data) {
        String ret = data;

        if (data != null && !data.isEmpty()) {
            String tmp = data.toUpperCase(Locale.US);
            // Takes the text strictly between the first B and the first F of the uppercased input
            // and turns each D into =, so b1234d5678f gives 1234=5678. If either marker is missing
            // the input comes back unchanged, case included; null and empty pass through.
            int start = tmp.indexOf("B");
            int end = tmp.indexOf("F");

            if (start != -1 && end != -1) {
                ret = tmp.substring(start + 1, end);
                if (ret.contains("D")) {
                    ret = ret.replace('D', '=');
                }
            }
        }
        return ret;
    }

    static ArrayList<Integer> stripHeaderAndChecksum(ArrayList<Integer> data) {
        // Drops the first four elements and the final one into a new list, so a list of ten keeps
        // elements 4 to 8; fewer than five elements makes subList throw.
        return new ArrayList<>(data.subList(4, data.size() - 1));
    }

    static void validateSessionKeys(HashMap<String, String> sessionKeys) throws ProcessException {
        // Requires exactly four entries with all four named keys present and non-null; a missing
        // map, a wrong count or a missing name all raise the same retrieval error.
        if (sessionKeys == null || sessionKeys.size() != 4) {
            throw new ProcessException(ErrorCode.failedToRetrieveFirmwareUpdateSessionKeys);
        } else if (sessionKeys.get("SessionKeyEncrypted01") == null
                || sessionKeys.get("SessionKey01") == null
                || sessionKeys.get("SessionKeyEncrypted02") == null
                || sessionKeys.get("SessionKey02") == null) {
            throw new ProcessException(ErrorCode.failedToRetrieveFirmwareUpdateSessionKeys);
        }

        // After the checks above every value is non-null; each must be at least 48 characters and
        // pass TlvUtil.isHexString, else the invalid-key error is thrown.
        for (String key : sessionKeys.keySet()) {
            String sessionKey = sessionKeys.get(key);

            if (sessionKey.length() < 48 || !TlvUtil.isHexString(sessionKey)) {
                throw new ProcessException(ErrorCode.firmwareUpdateSessionKeyInvalid);
            }
        }
    }

    static String encodeLengthHex(String data) {
        // Each hex character is four bits, so a 256-character modulus gives 1024, formatted as the
        // four hex digits 0400; the result is the bit length, not the byte count.
        String stringSize = String.format("%04x", data.length() * 4);
        return stringSize;
    }

    static boolean isBlankOrPadding(String data) {
        // True for null, empty, or a string made only of F or f characters or only of 9
        // characters; a mixed string such as F9 is false.
        boolean b1 = data == null;
        boolean b2 = !b1 && data.isEmpty();
        boolean b3 = false;

        if (b1 || b2) {
            b3 = true;
        } else if (data.matches("[Ff]+")) {
            b3 = true;
        } else if (data.matches("[9]+")) {
            b3 = true;
        }
        return b3;
    }

    static boolean isChecksumValid(ArrayList<Integer> data) {
        try {
            byte[] dataBytes = new byte[data.size()];

            for (int i = 0; i < data.size(); i++) {
                dataBytes[i] = data.get(i).byteValue();
            }

            // The final element is the stored checksum and the CRC covers everything before it.
            // Elements are cut to bytes by byteValue, while the stored value is compared as an int
            // with crc8's 0 to 255 result; an empty list makes get(-1) fail and is rethrown
            // unchecked.
            int msgSize = dataBytes.length - 1;
            int currentChecksum = data.get(msgSize).intValue();
            int calculatedChecksum = crc8(Arrays.copyOfRange(dataBytes, 0, dataBytes.length - 1));

            return calculatedChecksum == currentChecksum;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static ArrayList<Integer> appendChecksum(ArrayList<Integer> data) {
        // The new message holds the first two input elements followed by two zeros, and the CRC of
        // those four bytes is appended as a fifth element; the input needs at least two elements.
        ArrayList<Integer> msg = new ArrayList<>();
        msg.add(data.get(0));
        msg.add(data.get(1));
        msg.add(0);
        msg.add(0);

        byte[] dataBytes = new byte[msg.size()];

        for (int i = 0; i < msg.size(); i++) {
            dataBytes[i] = msg.get(i).byteValue();
        }

        int checksum = crc8(dataBytes);
        msg.add(checksum);

        return msg;
    }

    static Hashtable<Commands.EmvStatusFields, ArrayList<Integer>> parseFieldMap(ArrayList<TlvUtil.TlvEntry> tlvList) {
        Hashtable<Commands.EmvStatusFields, ArrayList<Integer>> result = new Hashtable<>();
        ArrayList<Integer> contents = new ArrayList<>();

        for (TlvUtil.TlvEntry tlv : tlvList) {
            // Only the first df41 entry is used; without one, contents stays empty and the subList
            // below throws, since it runs outside the try.
            if (tlv.getTag().equals("df41")) {
                contents = tlv.getValue();
                break;
            }
        }

        // Byte 5 of the df41 value is a presence bitmap, expanded to eight characters most
        // significant bit first, so character i stands for bit 7 minus i.
        ArrayList<Integer> fieldsBytes = new ArrayList<>(contents.subList(5, 6));
        String bitString = String.format("%8s", Integer.toBinaryString(fieldsBytes.get(0) & 0xFF)).replace(' ', '0');

        // Field data starts at byte 7, and fields are read back to back in bitmap order with index
        // moving past each one.
        int index = 7;
        int numberOfBytes = 0;
        int fieldBytes = 0;

        try {
            for (int i = 0; i < bitString.length(); i++) {
                if (bitString.charAt(i) != '1') {
                    continue;
                }

                Commands.EmvStatusFields field = null;

                // Example: bitmap 0x48 is 01001000, so MaskedPAN is read from bytes 7 to 12 and
                // ServiceCode from bytes 13 and 14. KSN takes its byte count as half the value at
                // index and then skips that byte; Track1 and Track2 skip one byte before fixed 80
                // and 40 byte spans.
                switch (i) {
                    case 0:
                        field = Commands.EmvStatusFields.EncryptionMethod;
                        numberOfBytes = 2;
                        break;
                    case 1:
                        field = Commands.EmvStatusFields.MaskedPAN;
                        numberOfBytes = 6;
                        break;
                    case 2:
                        field = Commands.EmvStatusFields.ExpiryDate;
                        numberOfBytes = 2;
                        break;
                    case 3:
                        field = Commands.EmvStatusFields.CardholderName;
                        numberOfBytes = 26;
                        break;
                    case 4:
                        field = Commands.EmvStatusFields.ServiceCode;
                        numberOfBytes = 2;
                        break;
                    case 5:
                        field = Commands.EmvStatusFields.KSN;
                        numberOfBytes = contents.get(index) / 2;
                        index++;
                        break;
                    case 6:
                        field = Commands.EmvStatusFields.Track1;
                        numberOfBytes = 80;
                        index++;
                        break;
                    case 7:
                        field = Commands.EmvStatusFields.Track2;
                        numberOfBytes = 40;
                        index++;
                        break;
                }

                if (field != null) {
                    // A field running past the end of contents makes subList throw, and the catch
                    // turns the whole result into null rather than a partial map.
                    ArrayList<Integer> substring = new ArrayList<>(contents.subList(index, index + numberOfBytes));
                    substring.addAll(new ArrayList<>(Collections.nCopies(fieldBytes, 0)));
                    result.put(field, substring);

                    index += numberOfBytes + fieldBytes;
                }
            }
        } catch (Exception e) {
            return null;
        }

        return result;
    }

    static Hashtable<String, String> buildContactlessActionCodes(ArrayList<TagConfig> schemes) {
        Hashtable<String, String> actionCodes = new Hashtable<>();
        HashMap<String, String> mastercard = new HashMap<>();
        HashMap<String, String> maestro = new HashMap<>();

        for (TagConfig scheme : schemes) {
            // Only schemes already carrying the default contactless action code contribute; a
            // later scheme with the same name overwrites keys taken from an earlier one.
            if (scheme.getName().equalsIgnoreCase("A0000000041010")) {
                if (scheme.getTags().containsKey(Commands.EmvTag.ContactlessActionCodeDefault.getTag())) {
                    mastercard.putAll(scheme.getTags());
                }
            } else if (scheme.getName().equalsIgnoreCase("A0000000043060")) {
                if (scheme.getTags().containsKey(Commands.EmvTag.ContactlessActionCodeDefault.getTag())) {
                    maestro.putAll(scheme.getTags());
                }
            }
        }

        // Each listed action code becomes the mastercard value plus 00, or 0000 when absent, and a
        // maestro value then replaces the last two characters: mastercard AB with maestro CD gives
        // ABCD, maestro CD alone gives 00CD, mastercard AB alone gives AB00.
        for (String key : Commands.actionCodeTags) {
            String value = "";

            if (mastercard.containsKey(key)) {
                value = mastercard.get(key) + "00";
            } else {
                value = "0000";
            }

            if (maestro.containsKey(key)) {
                value = value.substring(0, value.length() - 2) + maestro.get(key);
            }

            actionCodes.put(key, value);
        }
        return actionCodes;
    }

    static ArrayList<TagConfig> mergeDuplicateApps(ArrayList<TagConfig> configs) {
        ArrayList<TagConfig> apps = new ArrayList<>();

        int i = 0;
        // The input list is changed in place. For each app, at most the first later entry with the
        // same name, compared case-insensitively, has its tags copied in unless the two are equal,
        // and is then removed, so i still points at the next unvisited entry.
        while (i < configs.size()) {
            TagConfig app = configs.get(i);
            int j = i + 1;

            while (j < configs.size()) {
                TagConfig tmp = configs.get(j);

                if (app.getName().equalsIgnoreCase(tmp.getName())) {
                    if (!app.equals(tmp)) {
                        for (Map.Entry<String, String> entry : tmp.getTags().entrySet()) {
                            app.putTag(entry.getKey(), entry.getValue());
                        }
                    }

                    configs.remove(j);
                    break;
                }

                j++;
            }

            // Apps named A0000000041010 or A0000000043060 lose every tag listed in
            // Commands.actionCodeTags.
            for (String actionCode : Commands.actionCodeTags) {
                if (app.getName().equalsIgnoreCase("A0000000041010")
                        || app.getName().equalsIgnoreCase("A0000000043060")) {
                    if (app.getTags().containsKey(actionCode)) {
                        app.getTags().remove(actionCode);
                    }
                }
            }

            apps.add(app);
            i++;
        }

        return apps;
    }

    static boolean isTagDeZero(ArrayList<TlvUtil.TlvEntry> data) {
        // True when no de entry exists or every de entry starts with byte 0; the first de entry
        // with a nonzero first byte returns false, and an empty value list makes get(0) throw.
        boolean allZeroes = true;

        for (TlvUtil.TlvEntry entry : data) {
            if (entry.getTag().equals("de")) {
                int firstByte = entry.getValue().get(0);

                if (firstByte != 0x00) {
                    allZeroes = false;
                    break;
                }
            }
        }

        return allZeroes;
    }

    static String findTagC4Value(ArrayList<EncodedField> data) {
        String value = null;

        // There is no early exit, so the label of the last field whose value is 0xc4 wins; null
        // when none matches.
        for (EncodedField field : data) {
            if (field.getValue().equalsIgnoreCase("0xc4")) {
                value = field.getLabel();
            }
        }

        return value;
    }

    private static String findServiceCodeTag(ArrayList<EncodedField> encodedFields) {
        String value = null;

        // A null or empty list yields null; otherwise the label of the last field whose value is
        // 0x5f30 is returned.
        if (encodedFields != null && encodedFields.size() > 0) {
            for (EncodedField field : encodedFields) {
                if (field.getValue().equalsIgnoreCase("0x5f30")) {
                    value = field.getLabel();
                }
            }
        }

        return value;
    }
}
