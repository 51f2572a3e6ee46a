package com.EvbeVan.iProcess.stubs.gateway;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import com.EvbeVan.iProcess.stubs.gateway.GatewayRecords.Action;
import com.EvbeVan.iProcess.stubs.gateway.GatewayRecords.Plan;
import com.EvbeVan.iProcess.stubs.gateway.GatewayRecords.Subscription;
import com.EvbeVan.iProcess.stubs.gateway.GatewayRecords.Transaction;
import com.EvbeVan.iProcess.stubs.gateway.GatewayRecords.VaultCustomer;

/**
 * Stand-in for the payment gateway: answers api/transact.php. The reply is URL-encoded
 * key=value text (response 1 approved, 2 declined, 3 error; response_code 100 approved, 200
 * declined, 223 expired card, 300 rejected by the gateway) with responsetext, authcode,
 * transactionid, avsresponse, cvvresponse, orderid, type, and customer_vault_id or
 * subscription_id where they apply. Its rules:
 * <ul>
 * <li>Authentication: security_key (the merchant's fixed key or its session API key) or
 * username and password; anything else is an error "Authentication Failed".</li>
 * <li>sale, auth, credit: amount above 0 (tax, tip, surcharge, cash_discount are recorded, the
 * amount is the total). The card comes from customer_vault_id (which must exist), or
 * encrypted_track_1/2 with encrypted_ksn (accepted as a swiped card whose number the stand-in
 * cannot read, having no reader keys), or ccnumber and ccexp. payment=cash makes a cash sale
 * (sale only) with no card. A card number failing the Luhn check or a bad ccexp is an error; an
 * expiry month already past is declined with code 223; the test card 4000000000000002 is always
 * declined with code 200. Declines are recorded (the action has success 0), errors are not.
 * customer_vault=add_customer with an approved card sale also stores the card in the vault.</li>
 * <li>capture: only of an approved auth, once, not voided; amount defaults to the authorised
 * amount and may not exceed it.</li>
 * <li>void: of any approved transaction not voided yet; a sale or capture whose refunds still
 * stand must have them voided first.</li>
 * <li>refund: of an approved sale or captured auth, not voided; it makes a new transaction whose
 * original_transaction_id is the refunded one. amount defaults to what is left; a refund above
 * what is left (settled amount less refunds not voided) is refused.</li>
 * <li>update: of a transaction not voided; it rewrites the fields sent (tip, surcharge, tax,
 * order, names, address, contact, signature, vault id, merchant fields) and adds no action, so
 * the auth or sale stays the latest (the app offers capture and refund from it).</li>
 * <li>customer_vault add_customer (card required, Luhn-checked; a given customer_vault_id must be
 * new), update_customer (fields sent are rewritten), delete_customer; an unknown id is an
 * error.</li>
 * <li>recurring add_plan, add_subscription (plan must exist, card required), update_subscription,
 * delete_subscription. A subscription is charged as a sale with source "recurring" for each
 * period come due (from start_date, by the plan's day or month frequency), at the next request of
 * its merchant, until its plan's payment count of periods is used; a declined period is not
 * retried.</li>
 * </ul>
 * Actions carry source "mobile" when the request has the app's mobile_token field, else "api".
 * Transaction ids, auth codes, vault and subscription ids come from counters, so they are unique
 * within one run of the stand-in.
 */
final class TransactProcessor {
    static final String DECLINED_TEST_CARD = "4000000000000002";

    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    private final Clock clock;
    private final AtomicLong transactionIds = new AtomicLong(4000000000L);
    private final AtomicLong authCodes = new AtomicLong(100000L);
    private final AtomicLong customerIds = new AtomicLong(500000000L);
    private final AtomicLong subscriptionIds = new AtomicLong(7000000000L);

    TransactProcessor(Clock clock) {
        this.clock = clock;
    }

    String now() {
        return LocalDateTime.now(clock).format(STAMP);
    }

    LocalDate today() {
        return LocalDate.now(clock);
    }

    /** Handles one transact.php request of an authenticated merchant (null when authentication failed). */
    String process(MerchantAccount merchant, Map<String, String> params) {
        if (merchant == null) {
            return encode(error("Authentication Failed", params));
        }
        synchronized (merchant) {
            chargeDueSubscriptions(merchant);
            Map<String, String> reply;
            if (params.containsKey("recurring")) {
                reply = recurring(merchant, params);
            } else if (params.containsKey("customer_vault") && !params.containsKey("type")) {
                reply = vault(merchant, params);
            } else {
                String type = params.getOrDefault("type", "");
                switch (type) {
                    case "sale":
                    case "auth":
                    case "credit":
                        reply = charge(merchant, params, type, source(params));
                        break;
                    case "capture":
                        reply = capture(merchant, params);
                        break;
                    case "void":
                        reply = voidTransaction(merchant, params);
                        break;
                    case "refund":
                        reply = refund(merchant, params);
                        break;
                    case "update":
                        reply = update(merchant, params);
                        break;
                    default:
                        reply = error("Invalid Transaction Type", params);
                }
            }
            return encode(reply);
        }
    }

    /* ---------------------------------------------------------------- sale, auth, credit */

    private Map<String, String> charge(MerchantAccount merchant, Map<String, String> params, String type, String source) {
        BigDecimal amount = decimal(params.get("amount"));
        if (amount == null || amount.signum() <= 0) {
            return error("Invalid amount", params);
        }
        BigDecimal tax = decimalOrZero(params.get("tax"));
        BigDecimal tip = decimalOrZero(params.get("tip"));
        BigDecimal surcharge = decimalOrZero(params.get("surcharge"));
        BigDecimal cashDiscount = decimalOrZero(params.get("cash_discount"));
        if (tax == null || tip == null || surcharge == null || cashDiscount == null) {
            return error("Invalid amount", params);
        }
        boolean cash = "cash".equals(params.get("payment"));
        if (cash && !type.equals("sale")) {
            return error("Cash payments can only be sales", params);
        }

        Transaction transaction = new Transaction(null, cash ? "cash" : "cc");
        String vaultId = params.get("customer_vault_id");
        boolean swiped = false;
        if (cash) {
            transaction.takeFrom(params);
        } else if (vaultId != null && !vaultId.isEmpty()) {
            VaultCustomer customer = merchant.customers.get(vaultId);
            if (customer == null) {
                return error("Invalid Customer Vault Id", params);
            }
            transaction.copyFrom(customer);
            transaction.takeFrom(onlyMerchantFields(params));
            transaction.customerVaultId = vaultId;
        } else if (notEmpty(params.get("encrypted_track_1")) || notEmpty(params.get("encrypted_track_2"))) {
            if (!notEmpty(params.get("encrypted_ksn"))) {
                return error("Encrypted track data needs encrypted_ksn", params);
            }
            swiped = true;
            transaction.takeFrom(params);
        } else {
            String card = digits(params.get("ccnumber"));
            if (card == null) {
                return error("Card number is required", params);
            }
            if (!luhn(card)) {
                return error("Invalid Credit Card Number", params);
            }
            if (expiryMonth(params.get("ccexp")) == null) {
                return error("Invalid Credit Card Expiration", params);
            }
            transaction.takeFrom(params);
            transaction.cardNumber = card;
            transaction.cardExp = params.get("ccexp");
        }
        transaction.orderId = params.get("orderid");
        transaction.orderDescription = params.get("order_description");
        transaction.currency = params.getOrDefault("currency", "USD");
        transaction.tax = tax;
        transaction.tip = tip;
        transaction.surcharge = surcharge;
        transaction.cashDiscount = cashDiscount;
        transaction.signatureImage = params.get("signature_image");
        transaction.customerReceipt = params.get("customer_receipt");

        String declineCode = null;
        String declineText = null;
        if (!cash && !swiped) {
            YearMonth expiry = expiryMonth(transaction.cardExp);
            if (expiry.isBefore(YearMonth.from(today()))) {
                declineCode = "223";
                declineText = "Expired Card";
            } else if (DECLINED_TEST_CARD.equals(transaction.cardNumber)) {
                declineCode = "200";
                declineText = "DECLINE";
            }
        }
        boolean approved = declineCode == null;
        if (approved) {
            transaction.authCode = String.valueOf(authCodes.incrementAndGet());
        }
        String responseText = approved ? "SUCCESS" : declineText;
        String responseCode = approved ? "100" : declineCode;
        transaction.actions.add(new Action(type, amount, now(), approved, source, responseText, responseCode));
        transaction.id = String.valueOf(transactionIds.incrementAndGet());
        merchant.transactions.put(transaction.id, transaction);

        Map<String, String> reply = reply(approved ? "1" : "2", responseText, params);
        reply.put("authcode", approved ? transaction.authCode : "");
        reply.put("transactionid", transaction.id);
        reply.put("avsresponse", avs(transaction, cash));
        reply.put("cvvresponse", cash || swiped || !notEmpty(params.get("cvv")) ? "" : "M");
        reply.put("response_code", responseCode);
        if (approved && "add_customer".equals(params.get("customer_vault")) && transaction.cardNumber != null) {
            VaultCustomer customer = new VaultCustomer(newCustomerId(merchant, params.get("customer_vault_id")), now());
            customer.copyFrom(transaction);
            merchant.customers.put(customer.id, customer);
            transaction.customerVaultId = customer.id;
            reply.put("customer_vault_id", customer.id);
        } else if (transaction.customerVaultId != null) {
            reply.put("customer_vault_id", transaction.customerVaultId);
        }
        return reply;
    }

    /* ---------------------------------------------------------------- capture, void, refund, update */

    private Map<String, String> capture(MerchantAccount merchant, Map<String, String> params) {
        Transaction transaction = merchant.transactions.get(params.getOrDefault("transactionid", ""));
        if (transaction == null) {
            return error("Transaction not found", params);
        }
        Action auth = transaction.primary();
        if (!auth.type.equals("auth") || !auth.success) {
            return error("Only an approved authorization can be captured", params);
        }
        if (transaction.hasAction("void")) {
            return error("Transaction already voided", params);
        }
        if (transaction.hasAction("capture")) {
            return error("Transaction already captured", params);
        }
        BigDecimal amount = params.containsKey("amount") ? decimal(params.get("amount")) : auth.amount;
        if (amount == null || amount.signum() <= 0) {
            return error("Invalid amount", params);
        }
        if (amount.compareTo(auth.amount) > 0) {
            return error("Capture amount may not exceed the authorized amount", params);
        }
        transaction.actions.add(new Action("capture", amount, now(), true, source(params), "SUCCESS", "100"));
        return done(transaction, transaction.authCode, params);
    }

    private Map<String, String> voidTransaction(MerchantAccount merchant, Map<String, String> params) {
        Transaction transaction = merchant.transactions.get(params.getOrDefault("transactionid", ""));
        if (transaction == null) {
            return error("Transaction not found", params);
        }
        if (!transaction.primary().success) {
            return error("A declined transaction cannot be voided", params);
        }
        if (transaction.hasAction("void")) {
            return error("Transaction already voided", params);
        }
        if (refundedAmount(merchant, transaction).signum() > 0) {
            return error("Transaction has refunds; void them first", params);
        }
        transaction.actions.add(new Action("void", transaction.settledAmount(), now(), true, source(params), "Transaction Void Successful", "100"));
        return done(transaction, transaction.authCode, params);
    }

    private Map<String, String> refund(MerchantAccount merchant, Map<String, String> params) {
        Transaction original = merchant.transactions.get(params.getOrDefault("transactionid", ""));
        if (original == null) {
            return error("Transaction not found", params);
        }
        Action primary = original.primary();
        boolean refundable = primary.success
                && (primary.type.equals("sale") || (primary.type.equals("auth") && original.hasAction("capture")));
        if (!refundable) {
            return error("Only an approved sale or captured authorization can be refunded", params);
        }
        if (original.hasAction("void")) {
            return error("Transaction already voided", params);
        }
        BigDecimal left = original.settledAmount().subtract(refundedAmount(merchant, original));
        BigDecimal amount = params.containsKey("amount") ? decimal(params.get("amount")) : left;
        if (amount == null || amount.signum() <= 0) {
            return error("Invalid amount", params);
        }
        if (amount.compareTo(left) > 0) {
            return error("Refund amount may not exceed the transaction balance", params);
        }
        Transaction refund = new Transaction(String.valueOf(transactionIds.incrementAndGet()), original.paymentType);
        refund.copyFrom(original);
        refund.originalTransactionId = original.id;
        refund.orderId = original.orderId;
        refund.orderDescription = original.orderDescription;
        refund.customerVaultId = original.customerVaultId;
        refund.currency = original.currency;
        refund.actions.add(new Action("refund", amount, now(), true, source(params), "SUCCESS", "100"));
        merchant.transactions.put(refund.id, refund);
        return done(refund, "", params);
    }

    private Map<String, String> update(MerchantAccount merchant, Map<String, String> params) {
        Transaction transaction = merchant.transactions.get(params.getOrDefault("transactionid", ""));
        if (transaction == null) {
            return error("Transaction not found", params);
        }
        if (transaction.hasAction("void")) {
            return error("Transaction already voided", params);
        }
        BigDecimal tip = params.containsKey("tip") ? decimal(params.get("tip")) : transaction.tip;
        BigDecimal surcharge = params.containsKey("surcharge") ? decimal(params.get("surcharge")) : transaction.surcharge;
        BigDecimal tax = params.containsKey("tax") ? decimal(params.get("tax")) : transaction.tax;
        if (tip == null || surcharge == null || tax == null) {
            return error("Invalid amount", params);
        }
        String vaultId = params.get("customer_vault_id");
        if (vaultId != null && !vaultId.isEmpty() && !merchant.customers.containsKey(vaultId)) {
            return error("Invalid Customer Vault Id", params);
        }
        transaction.tip = tip;
        transaction.surcharge = surcharge;
        transaction.tax = tax;
        transaction.takeFrom(params);
        transaction.orderId = params.getOrDefault("orderid", transaction.orderId);
        transaction.orderDescription = params.getOrDefault("order_description", transaction.orderDescription);
        transaction.signatureImage = params.getOrDefault("signature_image", transaction.signatureImage);
        transaction.customerReceipt = params.getOrDefault("customer_receipt", transaction.customerReceipt);
        if (vaultId != null && !vaultId.isEmpty()) {
            transaction.customerVaultId = vaultId;
        }
        return done(transaction, transaction.authCode, params);
    }

    /** Sum of the refunds made against a transaction that have not been voided. */
    private static BigDecimal refundedAmount(MerchantAccount merchant, Transaction original) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Transaction transaction : merchant.transactions.values()) {
            if (original.id.equals(transaction.originalTransactionId)
                    && transaction.primary().type.equals("refund")
                    && transaction.primary().success
                    && !transaction.hasAction("void")) {
                sum = sum.add(transaction.primary().amount);
            }
        }
        return sum;
    }

    /* ---------------------------------------------------------------- customer vault */

    private Map<String, String> vault(MerchantAccount merchant, Map<String, String> params) {
        String action = params.get("customer_vault");
        String id = params.get("customer_vault_id");
        switch (action) {
            case "add_customer": {
                if (id != null && !id.isEmpty() && merchant.customers.containsKey(id)) {
                    return error("Duplicate Customer Vault Id", params);
                }
                String card = digits(params.get("ccnumber"));
                if (card == null || !luhn(card)) {
                    return error("Invalid Credit Card Number", params);
                }
                if (expiryMonth(params.get("ccexp")) == null) {
                    return error("Invalid Credit Card Expiration", params);
                }
                VaultCustomer customer = new VaultCustomer(newCustomerId(merchant, id), now());
                customer.takeFrom(params);
                customer.cardNumber = card;
                customer.cardExp = params.get("ccexp");
                merchant.customers.put(customer.id, customer);
                return vaultReply("Customer Added", customer.id, params);
            }
            case "update_customer": {
                VaultCustomer customer = id == null ? null : merchant.customers.get(id);
                if (customer == null) {
                    return error("Invalid Customer Vault Id", params);
                }
                if (params.containsKey("ccnumber")) {
                    String card = digits(params.get("ccnumber"));
                    if (card == null || !luhn(card)) {
                        return error("Invalid Credit Card Number", params);
                    }
                    customer.cardNumber = card;
                }
                if (params.containsKey("ccexp")) {
                    if (expiryMonth(params.get("ccexp")) == null) {
                        return error("Invalid Credit Card Expiration", params);
                    }
                    customer.cardExp = params.get("ccexp");
                }
                customer.takeFrom(params);
                customer.updated = now();
                return vaultReply("Customer Update Successful", customer.id, params);
            }
            case "delete_customer": {
                if (id == null || merchant.customers.remove(id) == null) {
                    return error("Invalid Customer Vault Id", params);
                }
                return vaultReply("Customer Deleted", id, params);
            }
            default:
                return error("Invalid Customer Vault Action", params);
        }
    }

    private Map<String, String> vaultReply(String text, String id, Map<String, String> params) {
        Map<String, String> reply = reply("1", text, params);
        reply.put("response_code", "100");
        reply.put("customer_vault_id", id);
        return reply;
    }

    private String newCustomerId(MerchantAccount merchant, String wanted) {
        if (wanted != null && !wanted.isEmpty()) {
            return wanted;
        }
        String id;
        do {
            id = String.valueOf(customerIds.incrementAndGet());
        } while (merchant.customers.containsKey(id));
        return id;
    }

    /* ---------------------------------------------------------------- recurring */

    private Map<String, String> recurring(MerchantAccount merchant, Map<String, String> params) {
        String action = params.get("recurring");
        String id = params.get("subscription_id");
        switch (action) {
            case "add_plan": {
                String planId = params.get("plan_id");
                if (!notEmpty(planId) || merchant.plans.containsKey(planId)) {
                    return error("Invalid or duplicate plan_id", params);
                }
                BigDecimal amount = decimal(params.get("plan_amount"));
                int payments = number(params.getOrDefault("plan_payments", "0"));
                int dayFrequency = number(params.getOrDefault("day_frequency", "0"));
                int monthFrequency = number(params.getOrDefault("month_frequency", "0"));
                int dayOfMonth = number(params.getOrDefault("day_of_month", "0"));
                boolean byDays = dayFrequency > 0 && monthFrequency == 0;
                boolean byMonths = dayFrequency == 0 && monthFrequency > 0 && dayOfMonth >= 1 && dayOfMonth <= 31;
                if (amount == null || amount.signum() < 0 || payments < 0 || !(byDays || byMonths)) {
                    return error("Invalid plan", params);
                }
                Plan plan = new Plan(planId);
                plan.name = params.getOrDefault("plan_name", planId);
                plan.amount = amount;
                plan.payments = payments;
                plan.dayFrequency = dayFrequency;
                plan.monthFrequency = monthFrequency;
                plan.dayOfMonth = dayOfMonth;
                merchant.plans.put(planId, plan);
                Map<String, String> reply = reply("1", "Plan Added", params);
                reply.put("response_code", "100");
                return reply;
            }
            case "add_subscription": {
                Plan plan = merchant.plans.get(params.getOrDefault("plan_id", ""));
                if (plan == null) {
                    return error("Invalid plan_id", params);
                }
                String card = digits(params.get("ccnumber"));
                if (card == null || !luhn(card)) {
                    return error("Invalid Credit Card Number", params);
                }
                if (expiryMonth(params.get("ccexp")) == null) {
                    return error("Invalid Credit Card Expiration", params);
                }
                LocalDate start = today();
                if (notEmpty(params.get("start_date"))) {
                    try {
                        start = LocalDate.parse(params.get("start_date"), DAY);
                    } catch (DateTimeParseException e) {
                        return error("Invalid start_date", params);
                    }
                }
                Subscription subscription = new Subscription(String.valueOf(subscriptionIds.incrementAndGet()), plan);
                subscription.takeFrom(params);
                subscription.cardNumber = card;
                subscription.cardExp = params.get("ccexp");
                subscription.orderId = params.get("orderid");
                subscription.orderDescription = params.get("order_description");
                subscription.poNumber = params.get("ponumber");
                subscription.nextChargeDate = start.format(DAY);
                merchant.subscriptions.put(subscription.id, subscription);
                chargeDueSubscriptions(merchant);
                return subscriptionReply("Subscription added", subscription.id, params);
            }
            case "update_subscription": {
                Subscription subscription = id == null ? null : merchant.subscriptions.get(id);
                if (subscription == null) {
                    return error("Invalid subscription_id", params);
                }
                if (params.containsKey("ccnumber")) {
                    String card = digits(params.get("ccnumber"));
                    if (card == null || !luhn(card)) {
                        return error("Invalid Credit Card Number", params);
                    }
                    subscription.cardNumber = card;
                }
                if (params.containsKey("ccexp")) {
                    if (expiryMonth(params.get("ccexp")) == null) {
                        return error("Invalid Credit Card Expiration", params);
                    }
                    subscription.cardExp = params.get("ccexp");
                }
                subscription.takeFrom(params);
                subscription.orderId = params.getOrDefault("orderid", subscription.orderId);
                subscription.orderDescription = params.getOrDefault("order_description", subscription.orderDescription);
                subscription.poNumber = params.getOrDefault("ponumber", subscription.poNumber);
                return subscriptionReply("Subscription Updated", id, params);
            }
            case "delete_subscription": {
                if (id == null || merchant.subscriptions.remove(id) == null) {
                    return error("Invalid subscription_id", params);
                }
                return subscriptionReply("Subscription Deleted", id, params);
            }
            default:
                return error("Invalid Recurring Action", params);
        }
    }

    private Map<String, String> subscriptionReply(String text, String id, Map<String, String> params) {
        Map<String, String> reply = reply("1", text, params);
        reply.put("response_code", "100");
        reply.put("subscription_id", id);
        return reply;
    }

    /**
     * Charges every subscription whose next charge date has come, one sale per period, and moves
     * the date on by the plan's frequency. The stand-in runs no timer: periods that came due since
     * the merchant's last request are charged at its next request and dated then. A declined
     * charge is attempted but not completed, and is not retried.
     */
    void chargeDueSubscriptions(MerchantAccount merchant) {
        LocalDate today = today();
        for (Subscription subscription : merchant.subscriptions.values()) {
            for (int guard = 0; guard < 1000 && !subscription.finished(); guard++) {
                LocalDate due = LocalDate.parse(subscription.nextChargeDate, DAY);
                if (due.isAfter(today)) {
                    break;
                }
                // A free plan is not charged; its period still counts as paid.
                boolean paid = subscription.plan.amount.signum() == 0
                        || "1".equals(charge(merchant, recurringSale(subscription), "sale", "recurring").get("response"));
                subscription.attemptedPayments++;
                if (paid) {
                    subscription.completedPayments++;
                }
                subscription.nextChargeDate = next(subscription.plan, due).format(DAY);
            }
        }
    }

    /** The sale a subscription charge posts: the plan amount on the subscription's card and details. */
    private static Map<String, String> recurringSale(Subscription subscription) {
        Map<String, String> sale = new LinkedHashMap<>();
        sale.put("amount", GatewayRecords.money(subscription.plan.amount));
        sale.put("ccnumber", subscription.cardNumber);
        sale.put("ccexp", subscription.cardExp);
        if (subscription.orderId != null) {
            sale.put("orderid", subscription.orderId);
        }
        if (subscription.orderDescription != null) {
            sale.put("order_description", subscription.orderDescription);
        }
        putIfSet(sale, "first_name", subscription.firstName);
        putIfSet(sale, "last_name", subscription.lastName);
        putIfSet(sale, "address1", subscription.address1);
        putIfSet(sale, "address2", subscription.address2);
        putIfSet(sale, "city", subscription.city);
        putIfSet(sale, "state", subscription.state);
        putIfSet(sale, "zip", subscription.zip);
        putIfSet(sale, "country", subscription.country);
        putIfSet(sale, "phone", subscription.phone);
        putIfSet(sale, "email", subscription.email);
        for (Map.Entry<String, String> field : subscription.merchantFields.entrySet()) {
            sale.put("merchant_defined_field_" + field.getKey(), field.getValue());
        }
        return sale;
    }

    private static LocalDate next(Plan plan, LocalDate from) {
        if (plan.dayFrequency > 0) {
            return from.plusDays(plan.dayFrequency);
        }
        YearMonth month = YearMonth.from(from).plusMonths(plan.monthFrequency);
        return month.atDay(Math.min(plan.dayOfMonth, month.lengthOfMonth()));
    }

    /* ---------------------------------------------------------------- replies and parsing */

    private Map<String, String> done(Transaction transaction, String authCode, Map<String, String> params) {
        Map<String, String> reply = reply("1", "SUCCESS", params);
        reply.put("authcode", authCode == null ? "" : authCode);
        reply.put("transactionid", transaction.id);
        reply.put("orderid", transaction.orderId == null ? "" : transaction.orderId);
        reply.put("response_code", "100");
        return reply;
    }

    private static Map<String, String> error(String text, Map<String, String> params) {
        Map<String, String> reply = reply("3", text, params);
        reply.put("response_code", "300");
        return reply;
    }

    private static Map<String, String> reply(String response, String text, Map<String, String> params) {
        Map<String, String> reply = new LinkedHashMap<>();
        reply.put("response", response);
        reply.put("responsetext", text);
        reply.put("authcode", "");
        reply.put("transactionid", "");
        reply.put("avsresponse", "");
        reply.put("cvvresponse", "");
        reply.put("orderid", params.getOrDefault("orderid", ""));
        reply.put("type", params.getOrDefault("type", ""));
        reply.put("response_code", "");
        return reply;
    }

    static String encode(Map<String, String> reply) {
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, String> entry : reply.entrySet()) {
            if (out.length() > 0) {
                out.append('&');
            }
            out.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
        }
        return out.toString();
    }

    /** Street and zip both given: Y; zip only: Z; street only: A; neither: empty (not checked). */
    private static String avs(Transaction transaction, boolean cash) {
        if (cash) {
            return "";
        }
        boolean street = notEmpty(transaction.address1);
        boolean zip = notEmpty(transaction.zip);
        return street && zip ? "Y" : zip ? "Z" : street ? "A" : "";
    }

    /** The source of actions made by this request: the app adds mobile_token to all its posts. */
    private static String source(Map<String, String> params) {
        return params.containsKey("mobile_token") ? "mobile" : "api";
    }

    private static Map<String, String> onlyMerchantFields(Map<String, String> params) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey().startsWith("merchant_defined_field_")) {
                fields.put(entry.getKey(), entry.getValue());
            }
        }
        return fields;
    }

    private static void putIfSet(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    static boolean notEmpty(String value) {
        return value != null && !value.isEmpty();
    }

    /** Card number with spaces and dashes removed; null unless 12 to 19 digits remain. */
    static String digits(String card) {
        if (card == null) {
            return null;
        }
        String stripped = card.replace(" ", "").replace("-", "");
        return stripped.matches("\\d{12,19}") ? stripped : null;
    }

    static boolean luhn(String number) {
        int sum = 0;
        boolean doubled = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    /** Expiry as MMYY, MM/YY or MMYYYY; null when it is none of these or the month is not 1 to 12. */
    static YearMonth expiryMonth(String exp) {
        if (exp == null) {
            return null;
        }
        String value = exp.replace("/", "");
        if (!value.matches("\\d{4}|\\d{6}")) {
            return null;
        }
        int month = Integer.parseInt(value.substring(0, 2));
        if (month < 1 || month > 12) {
            return null;
        }
        int year = Integer.parseInt(value.substring(2));
        return YearMonth.of(value.length() == 4 ? 2000 + year : year, month);
    }

    /** A plain decimal such as 10 or 10.50; null for anything else, so callers can refuse it. */
    static BigDecimal decimal(String value) {
        if (value == null || !value.matches("-?\\d{1,12}(\\.\\d{1,4})?")) {
            return null;
        }
        return new BigDecimal(value);
    }

    /** Like decimal, with an absent or empty value counting as zero. */
    private static BigDecimal decimalOrZero(String value) {
        return value == null || value.isEmpty() ? BigDecimal.ZERO : decimal(value);
    }

    private static int number(String value) {
        return value != null && value.matches("\\d{1,6}") ? Integer.parseInt(value) : -1;
    }
}
