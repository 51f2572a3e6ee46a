package com.EvbeVan.iProcess.stubs.gateway;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import com.EvbeVan.iProcess.stubs.gateway.GatewayRecords.Action;
import com.EvbeVan.iProcess.stubs.gateway.GatewayRecords.Plan;
import com.EvbeVan.iProcess.stubs.gateway.GatewayRecords.Subscription;
import com.EvbeVan.iProcess.stubs.gateway.GatewayRecords.Transaction;
import com.EvbeVan.iProcess.stubs.gateway.GatewayRecords.VaultCustomer;

/**
 * Stand-in for the payment gateway: answers api/query.php with an nm_response XML document built
 * from the merchant's records. report_type selects the report:
 * <ul>
 * <li>profile: gateway (company, email, phone, url, primary_color), processors (with
 * required_fields when processor_details=true) and merchant_defined_fields (fields with id, type,
 * name and values when mdf_detail=true).</li>
 * <li>session_api_key: the merchant's session key; with new_key_if_empty=true a random key is made
 * the first time. The key then authenticates as security_key.</li>
 * <li>recurring_plans: every plan. recurring: the subscriptions (transaction_type=cc keeps those
 * paying by card, which all do here), by subscription id, paged by page_number and
 * result_limit.</li>
 * <li>customer_vault: customers, optionally one customer_vault_id, bounded by start_date /
 * end_date (inclusive, compared with their updated stamp), newest updated first (result_order=reverse:
 * oldest first), paged by page_number and result_limit.</li>
 * <li>no report_type: transactions. transaction_id picks one, matched by transaction id, else by
 * authorization code (the app looks a cash sale up by its authcode). Otherwise they are bounded by
 * start_date / end_date (inclusive; a transaction matches when any of its actions falls in the
 * range), filtered by source (comma list; a transaction matches when any action has that source)
 * and condition, ordered newest first by their first action (result_order=reverse: oldest first)
 * and paged by page_number (from 0) and result_limit.</li>
 * </ul>
 * Dates are yyyyMMddHHmmss in UTC (yyyyMMdd is read as the start of that day). A failed login or an
 * unknown report gives an error_response element and nothing else. A page past the end is empty.
 */
final class QueryReports {
    private final TransactProcessor processor;
    private final SecureRandom random = new SecureRandom();

    QueryReports(TransactProcessor processor) {
        this.processor = processor;
    }

    String report(MerchantAccount merchant, Map<String, String> params) {
        if (merchant == null) {
            return new NmXml().element("error_response", "Authentication Failed").finish();
        }
        synchronized (merchant) {
            processor.chargeDueSubscriptions(merchant);
            String type = params.get("report_type");
            if (type == null || type.isEmpty()) {
                return transactions(merchant, params);
            }
            switch (type) {
                case "profile":
                    return profile(merchant, params);
                case "session_api_key":
                    return sessionApiKey(merchant, params);
                case "recurring_plans":
                    return plans(merchant);
                case "recurring":
                    return subscriptions(merchant, params);
                case "customer_vault":
                    return customers(merchant, params);
                default:
                    return new NmXml().element("error_response", "Invalid report_type " + type).finish();
            }
        }
    }

    private String profile(MerchantAccount merchant, Map<String, String> params) {
        NmXml xml = new NmXml();
        xml.open("gateway")
                .element("company", merchant.company)
                .element("email", merchant.email)
                .element("phone", merchant.phone)
                .element("url", merchant.url)
                .element("primary_color", merchant.primaryColor)
                .close("gateway");
        boolean processorDetails = "true".equals(params.get("processor_details"));
        xml.open("processors");
        for (MerchantAccount.Processor processor : merchant.processors) {
            xml.open("processor").element("id", processor.id).element("type", processor.type).element("platform", processor.platform);
            if (processorDetails && !processor.requiredFields.isEmpty()) {
                xml.open("required_fields");
                for (String field : processor.requiredFields) {
                    xml.element("required_field", field);
                }
                xml.close("required_fields");
            }
            xml.close("processor");
        }
        xml.close("processors");
        boolean fieldDetails = "true".equals(params.get("mdf_detail"));
        xml.open("merchant_defined_fields");
        for (MerchantAccount.MerchantField field : merchant.merchantFields) {
            xml.open("field").element("id", field.id).element("name", field.name);
            if (fieldDetails) {
                xml.element("type", field.type);
                for (String value : field.values) {
                    xml.element("value", value);
                }
            }
            xml.close("field");
        }
        return xml.close("merchant_defined_fields").finish();
    }

    private String sessionApiKey(MerchantAccount merchant, Map<String, String> params) {
        if ((merchant.sessionApiKey == null || merchant.sessionApiKey.isEmpty()) && "true".equals(params.get("new_key_if_empty"))) {
            // The first character is a letter, so an XML-to-JSON reader cannot take the key for a
            // number.
            StringBuilder key = new StringBuilder().append((char) ('a' + random.nextInt(6)));
            for (int i = 1; i < 32; i++) {
                key.append(Character.forDigit(random.nextInt(16), 16));
            }
            merchant.sessionApiKey = key.toString();
        }
        return new NmXml().element("session_api_key", merchant.sessionApiKey == null ? "" : merchant.sessionApiKey).finish();
    }

    private String plans(MerchantAccount merchant) {
        NmXml xml = new NmXml();
        for (Plan plan : merchant.plans.values()) {
            writePlan(xml, plan);
        }
        return xml.finish();
    }

    private static void writePlan(NmXml xml, Plan plan) {
        xml.open("plan")
                .element("plan_id", plan.id)
                .element("plan_name", plan.name)
                .element("plan_amount", GatewayRecords.money(plan.amount))
                .element("plan_payments", plan.paymentsText());
        if (plan.dayFrequency > 0) {
            xml.element("day_frequency", String.valueOf(plan.dayFrequency));
        } else {
            xml.element("month_frequency", String.valueOf(plan.monthFrequency))
                    .element("day_of_month", String.valueOf(plan.dayOfMonth));
        }
        xml.close("plan");
    }

    private String subscriptions(MerchantAccount merchant, Map<String, String> params) {
        List<Subscription> all = new ArrayList<>(merchant.subscriptions.values());
        String type = params.get("transaction_type");
        if (type != null && !type.isEmpty() && !type.equals("cc")) {
            all.clear();
        }
        String only = params.get("subscription_id");
        if (only != null && !only.isEmpty()) {
            all.removeIf(subscription -> !subscription.id.equals(only));
        }
        NmXml xml = new NmXml();
        for (Subscription subscription : page(all, params)) {
            xml.open("subscription").element("subscription_id", subscription.id);
            writePlan(xml, subscription.plan);
            String next = subscription.finished() ? null
                    : LocalDate.parse(subscription.nextChargeDate, TransactProcessor.DAY).format(DateTimeFormatter.ISO_LOCAL_DATE);
            xml.element("next_charge_date", next)
                    .element("completed_payments", String.valueOf(subscription.completedPayments))
                    .element("attempted_payments", String.valueOf(subscription.attemptedPayments))
                    .element("remaining_payments", subscription.remainingPayments())
                    .element("ponumber", subscription.poNumber)
                    .element("orderid", subscription.orderId)
                    .element("order_description", subscription.orderDescription)
                    .element("first_name", subscription.firstName)
                    .element("last_name", subscription.lastName)
                    .element("address_1", subscription.address1)
                    .element("address_2", subscription.address2)
                    .element("company", subscription.company)
                    .element("city", subscription.city)
                    .element("state", subscription.state)
                    .element("postal_code", subscription.zip)
                    .element("country", subscription.country)
                    .element("email", subscription.email)
                    .element("phone", subscription.phone)
                    .element("cc_number", subscription.maskedCard())
                    .element("cc_exp", subscription.cardExp)
                    .element("cc_bin", subscription.cardNumber.substring(0, 6))
                    .merchantFields(subscription.merchantFields)
                    .close("subscription");
        }
        return xml.finish();
    }

    private String customers(MerchantAccount merchant, Map<String, String> params) {
        String start = stamp(params.get("start_date"), false);
        String end = stamp(params.get("end_date"), true);
        String only = params.get("customer_vault_id");
        List<VaultCustomer> matching = new ArrayList<>();
        for (VaultCustomer customer : merchant.customers.values()) {
            boolean inRange = (start == null || customer.updated.compareTo(start) >= 0) && (end == null || customer.updated.compareTo(end) <= 0);
            if (inRange && (only == null || only.isEmpty() || only.equals(customer.id))) {
                matching.add(customer);
            }
        }
        Comparator<VaultCustomer> oldestFirst = Comparator.<VaultCustomer, String>comparing(customer -> customer.updated)
                .thenComparing((a, b) -> GatewayRecords.compareIds(a.id, b.id));
        matching.sort("reverse".equals(params.get("result_order")) ? oldestFirst : oldestFirst.reversed());
        NmXml xml = new NmXml().open("customer_vault");
        for (VaultCustomer customer : page(matching, params)) {
            xml.open("customer")
                    .element("customer_vault_id", customer.id)
                    .element("first_name", customer.firstName)
                    .element("last_name", customer.lastName)
                    .element("address_1", customer.address1)
                    .element("address_2", customer.address2)
                    .element("company", customer.company)
                    .element("city", customer.city)
                    .element("state", customer.state)
                    .element("postal_code", customer.zip)
                    .element("country", customer.country)
                    .element("email", customer.email)
                    .element("phone", customer.phone)
                    .element("cc_number", customer.maskedCard())
                    .element("cc_exp", customer.cardExp)
                    .element("cc_type", customer.cardType())
                    .element("created", customer.created)
                    .element("updated", customer.updated)
                    .merchantFields(customer.merchantFields)
                    .close("customer");
        }
        return xml.close("customer_vault").finish();
    }

    private String transactions(MerchantAccount merchant, Map<String, String> params) {
        String wanted = params.get("transaction_id");
        NmXml xml = new NmXml();
        if (wanted != null && !wanted.isEmpty()) {
            Transaction found = merchant.transactions.get(wanted);
            if (found == null) {
                for (Transaction transaction : merchant.transactions.values()) {
                    if (wanted.equals(transaction.authCode)) {
                        found = transaction;
                    }
                }
            }
            if (found != null) {
                writeTransaction(xml, found);
            }
            return xml.finish();
        }
        String start = stamp(params.get("start_date"), false);
        String end = stamp(params.get("end_date"), true);
        String sources = params.get("source");
        String conditions = params.get("condition");
        List<Transaction> matching = new ArrayList<>();
        for (Transaction transaction : merchant.transactions.values()) {
            if (!transaction.actedBetween(start, end)) {
                continue;
            }
            if (sources != null && !sources.isEmpty() && !anySource(transaction, sources)) {
                continue;
            }
            if (conditions != null && !conditions.isEmpty() && !listed(conditions, transaction.condition())) {
                continue;
            }
            matching.add(transaction);
        }
        // Records are kept in creation order, which is first-action order.
        if (!"reverse".equals(params.get("result_order"))) {
            Collections.reverse(matching);
        }
        for (Transaction transaction : page(matching, params)) {
            writeTransaction(xml, transaction);
        }
        return xml.finish();
    }

    private static void writeTransaction(NmXml xml, Transaction transaction) {
        xml.open("transaction")
                .element("transaction_id", transaction.id)
                .element("transaction_type", transaction.paymentType)
                .element("condition", transaction.condition())
                .element("original_transaction_id", transaction.originalTransactionId)
                .element("order_id", transaction.orderId)
                .element("order_description", transaction.orderDescription)
                .element("authorization_code", transaction.authCode)
                .element("first_name", transaction.firstName)
                .element("last_name", transaction.lastName)
                .element("address_1", transaction.address1)
                .element("address_2", transaction.address2)
                .element("company", transaction.company)
                .element("city", transaction.city)
                .element("state", transaction.state)
                .element("postal_code", transaction.zip)
                .element("country", transaction.country)
                .element("email", transaction.email)
                .element("phone", transaction.phone)
                .element("customerid", transaction.customerVaultId)
                .element("cc_number", transaction.maskedCard())
                .element("cc_exp", transaction.cardExp)
                .element("cc_type", transaction.cardType())
                .element("tax", GatewayRecords.money(transaction.tax))
                .element("currency", transaction.currency)
                .element("surcharge", GatewayRecords.money(transaction.surcharge))
                .element("tip", GatewayRecords.money(transaction.tip))
                .element("cash_discount", GatewayRecords.money(transaction.cashDiscount))
                .element("signature_image", transaction.signatureImage)
                .merchantFields(transaction.merchantFields);
        for (Action action : transaction.actions) {
            xml.open("action")
                    .element("amount", GatewayRecords.money(action.amount))
                    .element("action_type", action.type)
                    .element("date", action.date)
                    .element("success", action.success ? "1" : "0")
                    .element("source", action.source)
                    .element("response_text", action.responseText)
                    .element("response_code", action.responseCode)
                    .close("action");
        }
        xml.close("transaction");
    }

    private static boolean anySource(Transaction transaction, String sources) {
        for (String source : sources.split(",")) {
            if (transaction.hasSource(source.trim())) {
                return true;
            }
        }
        return false;
    }

    private static boolean listed(String list, String value) {
        for (String item : list.split(",")) {
            if (item.trim().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The page_number-th slice of result_limit items (page 0 first). Without result_limit the whole
     * list is one page.
     */
    private static <T> List<T> page(List<T> items, Map<String, String> params) {
        int limit = count(params.get("result_limit"), 0);
        if (limit <= 0) {
            return items;
        }
        long from = (long) count(params.get("page_number"), 0) * limit;
        if (from >= items.size()) {
            return Collections.emptyList();
        }
        return items.subList((int) from, (int) Math.min(items.size(), from + limit));
    }

    private static int count(String value, int fallback) {
        return value != null && value.matches("\\d{1,9}") ? Integer.parseInt(value) : fallback;
    }

    /**
     * A 14-digit stamp is used as it is; an 8-digit day becomes the start of that day for a lower
     * bound and its last second for an upper bound. Anything else is no bound.
     */
    private static String stamp(String value, boolean upper) {
        if (value == null) {
            return null;
        }
        if (value.matches("\\d{14}")) {
            return value;
        }
        if (value.matches("\\d{8}")) {
            return value + (upper ? "235959" : "000000");
        }
        return null;
    }
}
