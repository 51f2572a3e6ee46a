package com.EvbeVan.iProcess.stubs.gateway;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the payment gateway: one merchant user, set when the stand-in starts. It holds the
 * login (username and password), the security key the app may send instead, the session API key
 * that report_type=session_api_key hands out, the profile (gateway company details, primary
 * colour, processors, merchant-defined fields) and everything the merchant's requests have made:
 * transactions, vault customers, plans and subscriptions. Callers lock the account while they read
 * or change its records.
 */
public final class MerchantAccount {
    final String username;
    final String password;
    /** Fixed key accepted as security_key; may be null. */
    String securityKey;
    /** Key handed out by the session_api_key report, made on first request when new_key_if_empty=true. */
    String sessionApiKey;

    String company = "Loopback Payments";
    String email = "support@loopback.invalid";
    String phone = "5550100";
    String url = "http://127.0.0.1/";
    /** Hex colour without '#', as the app's colour parser needs it. */
    String primaryColor = "1A5A96";

    final List<Processor> processors = new ArrayList<>();
    final List<MerchantField> merchantFields = new ArrayList<>();

    final Map<String, GatewayRecords.Transaction> transactions = new LinkedHashMap<>();
    final Map<String, GatewayRecords.VaultCustomer> customers = new TreeMap<>(GatewayRecords::compareIds);
    final Map<String, GatewayRecords.Plan> plans = new LinkedHashMap<>();
    final Map<String, GatewayRecords.Subscription> subscriptions = new TreeMap<>(GatewayRecords::compareIds);

    public MerchantAccount(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public MerchantAccount securityKey(String key) {
        this.securityKey = key;
        return this;
    }

    /** Presets the session API key; without it the first session_api_key report makes one. */
    public MerchantAccount sessionApiKey(String key) {
        this.sessionApiKey = key;
        return this;
    }

    public MerchantAccount gateway(String company, String email, String phone, String url, String primaryColor) {
        this.company = company;
        this.email = email;
        this.phone = phone;
        this.url = url;
        this.primaryColor = primaryColor;
        return this;
    }

    /**
     * Adds a processor; type is "cc" (cards) or "cs" (card-swipe / present). requiredFields are
     * the checkout fields it requires, e.g. "first_name", "zip" or "merchant_defined_field_1".
     */
    public MerchantAccount processor(String id, String type, String platform, String... requiredFields) {
        processors.add(new Processor(id, type, platform, Arrays.asList(requiredFields)));
        return this;
    }

    /** Adds a merchant-defined field; type is text, select, checkbox or radio, values its choices. */
    public MerchantAccount merchantField(String id, String type, String name, String... values) {
        merchantFields.add(new MerchantField(id, type, name, Arrays.asList(values)));
        return this;
    }

    /**
     * Adds a recurring plan. payments 0 means until canceled. Give dayFrequency above 0 for a plan
     * every N days, or monthFrequency and dayOfMonth for one every N months on that day.
     */
    public MerchantAccount plan(String id, String name, String amount, int payments, int dayFrequency, int monthFrequency, int dayOfMonth) {
        GatewayRecords.Plan plan = new GatewayRecords.Plan(id);
        plan.name = name;
        plan.amount = new BigDecimal(amount);
        plan.payments = payments;
        plan.dayFrequency = dayFrequency;
        plan.monthFrequency = monthFrequency;
        plan.dayOfMonth = dayOfMonth;
        synchronized (this) {
            plans.put(id, plan);
        }
        return this;
    }

    public String getUsername() {
        return username;
    }

    /** The session API key handed out so far, or null. */
    public synchronized String getSessionApiKey() {
        return sessionApiKey;
    }

    /** A key authenticates when it is the fixed security key or the session key handed out. */
    boolean acceptsKey(String key) {
        return key != null && !key.isEmpty() && (key.equals(securityKey) || key.equals(sessionApiKey));
    }

    boolean acceptsLogin(String user, String pass) {
        return username.equals(user) && password.equals(pass);
    }

    static final class Processor {
        final String id;
        final String type;
        final String platform;
        final List<String> requiredFields;

        Processor(String id, String type, String platform, List<String> requiredFields) {
            this.id = id;
            this.type = type;
            this.platform = platform;
            this.requiredFields = Collections.unmodifiableList(requiredFields);
        }
    }

    static final class MerchantField {
        final String id;
        final String type;
        final String name;
        final List<String> values;

        MerchantField(String id, String type, String name, List<String> values) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.values = Collections.unmodifiableList(values);
        }
    }
}
