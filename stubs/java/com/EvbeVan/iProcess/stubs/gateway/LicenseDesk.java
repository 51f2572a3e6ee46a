package com.EvbeVan.iProcess.stubs.gateway;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the payment gateway: the licence server behind api/device_license.php. It grants
 * no licence, ever: every request is refused, in a JSON body (HTTP 200, as the gateway's other
 * endpoints answer their refusals) saying why (unknown
 * login, or no licence for the device named in device-license). The app reads the reply as a raw
 * body and ignores it, so later nickname changes are sent too.
 */
final class LicenseDesk {
    static final int REFUSED = 200;

    private final List<MerchantAccount> merchants;
    /** The bodies of the requests refused so far, in order. */
    final List<String> refused = new java.util.concurrent.CopyOnWriteArrayList<>();

    LicenseDesk(List<MerchantAccount> merchants) {
        this.merchants = merchants;
    }

    /** The refusal body for one request; the request is JSON with username, password, device-license. */
    String refuse(String body) {
        refused.add(body);
        String username = field(body, "username");
        String password = field(body, "password");
        String device = field(body, "device-license");
        boolean known = false;
        for (MerchantAccount merchant : merchants) {
            known |= username != null && password != null && merchant.acceptsLogin(username, password);
        }
        String message = !known ? "Authentication Failed"
                : "No device licence is available for " + (device == null ? "this device" : device);
        return "{\"success\":false,\"licensed\":false,\"message\":\"" + jsonEscape(message) + "\"}";
    }

    /** The string value of a top-level "name":"value" pair, or null. */
    private static String field(String json, String name) {
        Matcher matcher = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return matcher.find() ? matcher.group(1).replace("\\\"", "\"").replace("\\\\", "\\") : null;
    }

    private static String jsonEscape(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
