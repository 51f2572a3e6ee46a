package com.EvbeVan.iProcess.stubs.gateway;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the payment gateway: the records it keeps for each merchant (transactions with
 * their actions, vault customers, recurring plans and subscriptions). Full card numbers are kept
 * so that a vault customer or subscription can be charged later; replies only ever show them
 * masked.
 */
final class GatewayRecords {
    private GatewayRecords() {
    }

    /** Billing and contact details shared by transactions, vault customers and subscriptions. */
    static class Billing {
        String firstName;
        String lastName;
        String company;
        String address1;
        String address2;
        String city;
        String state;
        String zip;
        String country;
        String phone;
        String email;
        /** Card number as sent (digits only), or null for cash and unread swipes. */
        String cardNumber;
        String cardExp;
        /** Merchant-defined field values by field id, in id order. */
        final Map<String, String> merchantFields = new TreeMap<>(GatewayRecords::compareIds);

        /** Copies each billing field that the request carries; absent fields keep their value. */
        void takeFrom(Map<String, String> params) {
            firstName = params.getOrDefault("first_name", firstName);
            lastName = params.getOrDefault("last_name", lastName);
            company = params.getOrDefault("company", company);
            address1 = params.getOrDefault("address1", address1);
            address2 = params.getOrDefault("address2", address2);
            city = params.getOrDefault("city", city);
            state = params.getOrDefault("state", state);
            zip = params.getOrDefault("zip", zip);
            country = params.getOrDefault("country", country);
            phone = params.getOrDefault("phone", phone);
            email = params.getOrDefault("email", email);
            String prefix = "merchant_defined_field_";
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey().startsWith(prefix) && entry.getKey().length() > prefix.length()) {
                    merchantFields.put(entry.getKey().substring(prefix.length()), entry.getValue());
                }
            }
        }

        void copyFrom(Billing other) {
            firstName = other.firstName;
            lastName = other.lastName;
            company = other.company;
            address1 = other.address1;
            address2 = other.address2;
            city = other.city;
            state = other.state;
            zip = other.zip;
            country = other.country;
            phone = other.phone;
            email = other.email;
            cardNumber = other.cardNumber;
            cardExp = other.cardExp;
            merchantFields.putAll(other.merchantFields);
        }

        /** First digit and last four shown, the rest as x: 4111111111111111 gives 4xxxxxxxxxxx1111. */
        String maskedCard() {
            if (cardNumber == null || cardNumber.isEmpty()) {
                return null;
            }
            int length = cardNumber.length();
            if (length <= 5) {
                return cardNumber;
            }
            StringBuilder masked = new StringBuilder(cardNumber.substring(0, 1));
            for (int i = 1; i < length - 4; i++) {
                masked.append('x');
            }
            return masked.append(cardNumber.substring(length - 4)).toString();
        }

        String cardType() {
            return GatewayRecords.cardType(cardNumber);
        }
    }

    /** One step in a transaction's life, as listed in the transaction's action elements. */
    static final class Action {
        final String type;
        final BigDecimal amount;
        final String date;
        final boolean success;
        final String source;
        final String responseText;
        final String responseCode;

        Action(String type, BigDecimal amount, String date, boolean success, String source, String responseText, String responseCode) {
            this.type = type;
            this.amount = amount;
            this.date = date;
            this.success = success;
            this.source = source;
            this.responseText = responseText;
            this.responseCode = responseCode;
        }
    }

    static final class Transaction extends Billing {
        /** Given when the transaction is recorded, so requests refused as errors use up no id. */
        String id;
        /** "cc" for card payments, "cash" for cash sales. */
        final String paymentType;
        String originalTransactionId;
        String orderId;
        String orderDescription;
        String authCode;
        String customerVaultId;
        String currency;
        BigDecimal tax = BigDecimal.ZERO;
        BigDecimal tip = BigDecimal.ZERO;
        BigDecimal surcharge = BigDecimal.ZERO;
        BigDecimal cashDiscount = BigDecimal.ZERO;
        String signatureImage;
        String customerReceipt;
        final List<Action> actions = new ArrayList<>();

        Transaction(String id, String paymentType) {
            this.id = id;
            this.paymentType = paymentType;
        }

        /** The first action: sale, auth, credit or refund. */
        Action primary() {
            return actions.get(0);
        }

        boolean hasAction(String type) {
            for (Action action : actions) {
                if (action.success && action.type.equals(type)) {
                    return true;
                }
            }
            return false;
        }

        Action find(String type) {
            for (Action action : actions) {
                if (action.success && action.type.equals(type)) {
                    return action;
                }
            }
            return null;
        }

        /** Money moved by the transaction: a sale, credit or refund amount, a captured amount, or what an auth holds. */
        BigDecimal settledAmount() {
            Action capture = find("capture");
            return capture != null ? capture.amount : primary().amount;
        }

        String firstDate() {
            return primary().date;
        }

        String condition() {
            if (!primary().success) {
                return "failed";
            }
            if (hasAction("void")) {
                return "canceled";
            }
            if (primary().type.equals("auth") && !hasAction("capture")) {
                return "pending";
            }
            return "pendingsettlement";
        }

        /** True when any action falls within the inclusive range; a null bound is open. */
        boolean actedBetween(String start, String end) {
            for (Action action : actions) {
                if ((start == null || action.date.compareTo(start) >= 0) && (end == null || action.date.compareTo(end) <= 0)) {
                    return true;
                }
            }
            return false;
        }

        boolean hasSource(String source) {
            for (Action action : actions) {
                if (action.source.equals(source)) {
                    return true;
                }
            }
            return false;
        }
    }

    static final class VaultCustomer extends Billing {
        final String id;
        final String created;
        String updated;

        VaultCustomer(String id, String created) {
            this.id = id;
            this.created = created;
            this.updated = created;
        }
    }

    static final class Plan {
        final String id;
        String name;
        BigDecimal amount;
        /** Number of payments, 0 meaning until canceled. */
        int payments;
        /** Either dayFrequency is above 0, or monthFrequency and dayOfMonth are. */
        int dayFrequency;
        int monthFrequency;
        int dayOfMonth;

        Plan(String id) {
            this.id = id;
        }

        String paymentsText() {
            return payments == 0 ? "until_canceled" : String.valueOf(payments);
        }
    }

    static final class Subscription extends Billing {
        final String id;
        final Plan plan;
        /** yyyyMMdd of the next charge. */
        String nextChargeDate;
        int completedPayments;
        int attemptedPayments;
        String orderId;
        String orderDescription;
        String poNumber;

        Subscription(String id, Plan plan) {
            this.id = id;
            this.plan = plan;
        }

        /**
         * Payments left, or until_canceled for a plan without an end. Every charged period counts,
         * approved or declined (a declined period is not retried).
         */
        String remainingPayments() {
            if (plan.payments == 0) {
                return "until_canceled";
            }
            return String.valueOf(Math.max(0, plan.payments - attemptedPayments));
        }

        boolean finished() {
            return plan.payments != 0 && attemptedPayments >= plan.payments;
        }
    }

    /** Ids are digit strings; they sort by number, then as text. */
    static int compareIds(String a, String b) {
        if (a.matches("\\d{1,18}") && b.matches("\\d{1,18}")) {
            int byNumber = Long.compare(Long.parseLong(a), Long.parseLong(b));
            if (byNumber != 0) {
                return byNumber;
            }
        }
        return a.compareTo(b);
    }

    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Card brand by its leading digits, as the gateway names them. */
    static String cardType(String number) {
        if (number == null || number.isEmpty()) {
            return null;
        }
        if (number.startsWith("4")) {
            return "visa";
        }
        if (number.matches("5[1-5].*") || number.matches("2[2-7].*")) {
            return "mastercard";
        }
        if (number.startsWith("34") || number.startsWith("37")) {
            return "amex";
        }
        if (number.startsWith("6011") || number.startsWith("65")) {
            return "discover";
        }
        return "unknown";
    }
}
