package cardswipe.reader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the swipe reader library's TLV helper. decode turns the hex text an audio reader
 * sends into bytes (two digits a byte, a trailing odd digit dropped). parse lists the TLV items of
 * the bytes, two-byte tags with one-byte lengths or the 0x81 / 0x82 long forms, each as a map with
 * "tag" and "value" in upper-case hex; with nested true the values are listed as TLV items too.
 * A truncated item ends the list.
 */
public final class CardToken {
    private CardToken() {
    }

    public static byte[] decode(String hex) {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }

    public static List<HashMap<String, String>> parse(byte[] data, boolean nested) {
        List<HashMap<String, String>> items = new ArrayList<>();
        parse(data, 0, data.length, nested, items);
        return items;
    }

    private static void parse(byte[] data, int from, int to, boolean nested, List<HashMap<String, String>> items) {
        int pos = from;
        while (pos + 3 <= to) {
            String tag = hex(data, pos, 2);
            pos += 2;
            int length = data[pos++] & 0xFF;
            if (length == 0x81 || length == 0x82) {
                int bytes = length & 0x0F;
                if (pos + bytes > to) {
                    return;
                }
                length = 0;
                for (int i = 0; i < bytes; i++) {
                    length = (length << 8) | (data[pos++] & 0xFF);
                }
            }
            if (pos + length > to) {
                return;
            }
            HashMap<String, String> item = new HashMap<>();
            item.put("tag", tag);
            item.put("value", hex(data, pos, length));
            items.add(item);
            if (nested) {
                parse(data, pos, pos + length, true, items);
            }
            pos += length;
        }
    }

    private static String hex(byte[] data, int from, int length) {
        StringBuilder out = new StringBuilder();
        for (int i = from; i < from + length; i++) {
            out.append(String.format(Locale.US, "%02X", data[i]));
        }
        return out.toString();
    }
}
