package com.EvbeVan.iProcess.stubs.gateway;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

/**
 * Stand-in for the payment gateway: the merchant users it starts with. Without a file these are
 * the two users of defaultMerchants(); a properties file can list others:
 * <pre>
 * merchants=alice,bob
 * merchant.alice.password=secret
 * merchant.alice.security_key=alice-key            (optional)
 * merchant.alice.session_api_key=...               (optional; else made on first request)
 * merchant.alice.gateway=Company|email|phone|url|AA5500
 * merchant.alice.processor.1=id|cc|platform|first_name,zip
 * merchant.alice.field.1=1|select|Server|Ann,Bob
 * merchant.alice.plan.1=plan_id|name|10.00|payments|day_frequency|month_frequency|day_of_month
 * </pre>
 * Numbered entries are read in number order; payments 0 means until canceled.
 */
public final class GatewayConfig {
    private GatewayConfig() {
    }

    /**
     * merchant1 / Passw0rd1 (security key loopback-key-merchant1; two processors, three merchant
     * fields, two plans) and merchant2 / Passw0rd2 (no fixed key, one processor, nothing else).
     */
    public static List<MerchantAccount> defaultMerchants() {
        List<MerchantAccount> merchants = new ArrayList<>();
        merchants.add(new MerchantAccount("merchant1", "Passw0rd1")
                .securityKey("loopback-key-merchant1")
                .gateway("Loopback Coffee", "merchant1@loopback.invalid", "5550101", "http://127.0.0.1/", "AA5500")
                .processor("ccprocessora", "cc", "loopback", "first_name", "last_name", "zip")
                .processor("swipeprocessor", "cs", "loopback")
                .merchantField("1", "text", "Table")
                .merchantField("2", "select", "Server", "Ann", "Bob")
                .merchantField("3", "checkbox", "Gift", "yes")
                .plan("monthly-club", "Monthly Club", "10.00", 0, 0, 1, 1)
                .plan("weekly-box", "Weekly Box", "5.00", 12, 7, 0, 0));
        merchants.add(new MerchantAccount("merchant2", "Passw0rd2")
                .gateway("Loopback Books", "merchant2@loopback.invalid", "5550102", "http://127.0.0.1/", "2E7D32")
                .processor("ccprocessorb", "cc", "loopback"));
        return merchants;
    }

    public static List<MerchantAccount> load(Path file) throws IOException {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            properties.load(reader);
        }
        List<MerchantAccount> merchants = new ArrayList<>();
        for (String name : properties.getProperty("merchants", "").split(",")) {
            String username = name.trim();
            if (username.isEmpty()) {
                continue;
            }
            String prefix = "merchant." + username + ".";
            String password = properties.getProperty(prefix + "password");
            if (password == null) {
                throw new IOException("No password for " + username);
            }
            MerchantAccount merchant = new MerchantAccount(username, password)
                    .securityKey(properties.getProperty(prefix + "security_key"))
                    .sessionApiKey(properties.getProperty(prefix + "session_api_key"));
            String gateway = properties.getProperty(prefix + "gateway");
            if (gateway != null) {
                String[] parts = split(gateway, 5);
                merchant.gateway(parts[0], parts[1], parts[2], parts[3], parts[4]);
            }
            for (String key : numbered(properties, prefix + "processor.")) {
                String[] parts = split(properties.getProperty(key), 4);
                merchant.processor(parts[0], parts[1], parts[2], list(parts[3]));
            }
            for (String key : numbered(properties, prefix + "field.")) {
                String[] parts = split(properties.getProperty(key), 4);
                merchant.merchantField(parts[0], parts[1], parts[2], list(parts[3]));
            }
            for (String key : numbered(properties, prefix + "plan.")) {
                String[] parts = split(properties.getProperty(key), 7);
                merchant.plan(parts[0], parts[1], parts[2], Integer.parseInt(parts[3]), Integer.parseInt(parts[4]),
                        Integer.parseInt(parts[5]), Integer.parseInt(parts[6]));
            }
            merchants.add(merchant);
        }
        if (merchants.isEmpty()) {
            throw new IOException("No merchants listed in " + file);
        }
        return merchants;
    }

    private static Iterable<String> numbered(Properties properties, String prefix) {
        TreeSet<String> keys = new TreeSet<>((a, b) -> GatewayRecords.compareIds(a.substring(prefix.length()), b.substring(prefix.length())));
        for (String key : properties.stringPropertyNames()) {
            if (key.startsWith(prefix)) {
                keys.add(key);
            }
        }
        return keys;
    }

    /** Splits on '|' into exactly count parts, missing ones empty. */
    private static String[] split(String value, int count) {
        String[] parts = new String[count];
        String[] given = value.split("\\|", -1);
        for (int i = 0; i < count; i++) {
            parts[i] = i < given.length ? given[i].trim() : "";
        }
        return parts;
    }

    private static String[] list(String value) {
        return value.isEmpty() ? new String[0] : value.split("\\s*,\\s*");
    }
}
