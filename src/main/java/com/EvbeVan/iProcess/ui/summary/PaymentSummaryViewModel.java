package com.EvbeVan.iProcess.ui.summary;

import com.EvbeVan.iProcess.BaseViewModel;
import com.EvbeVan.iProcess.customers.Customer;
import com.EvbeVan.iProcess.data.database.shared.model.MerchantDefinedFieldsValues;
import com.EvbeVan.iProcess.di.SwipeCardListener;
import com.EvbeVan.iProcess.settings.SaleData;
import com.EvbeVan.iProcess.ui.customers.PaymentMethod;
import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;

/**
 * Base view model of the sale summary tabs. Every stream is read from the shared sale data, so a
 * change made on another screen (tax, surcharge, customer) shows up here at once.
 */
public abstract class PaymentSummaryViewModel extends BaseViewModel {
    public SwipeCardListener cardReaderProcessor;
    public Preference<Boolean> enableVaultPreference;
    public Locale locale;
    public BehaviorProcessor<SaleData> saleDataProcessor;
    public Preference<String> surchargeDisplayNamePreference;
    public Preference<Integer> surchargePercentagePreference;

    private PaymentMethod transactionMethod = PaymentMethod.CARD;

    public final SwipeCardListener getCardReaderProcessor() {
        return cardReaderProcessor;
    }

    public final BehaviorProcessor<SaleData> getSaleDataProcessor() {
        return saleDataProcessor;
    }

    public final BehaviorProcessor<SaleData> getSaleData() {
        return saleDataProcessor;
    }

    public final PaymentMethod getTransactionMethod() {
        return transactionMethod;
    }

    public final void setTransactionMethod(PaymentMethod method) {
        transactionMethod = method;
    }

    public final Flowable<String> getTotal() {
        return saleDataProcessor.map(saleData -> saleData.getFormattedAmount(locale));
    }

    /**
     * The amount before tax, surcharge and tip, with the cash discount added back.
     */
    public final Flowable<String> getSubtotal() {
        return saleDataProcessor.map(saleData -> saleData.getFormattedBaseAmount(locale));
    }

    public final Flowable<String> getTaxAmount() {
        return saleDataProcessor.map(saleData -> saleData.getFormattedTax(locale));
    }

    /**
     * The tax percentage of this sale, shown beside the tax amount.
     */
    public final Flowable<BigDecimal> manualDiscount() {
        return saleDataProcessor.map(saleData -> zeroIfNull(saleData.getManualTaxPercentage()));
    }

    public Flowable<BigDecimal> manualTip() {
        return saleDataProcessor.map(saleData -> zeroIfNull(saleData.getManualTipPercentage()));
    }

    public final Flowable<String> getSurchargeValue() {
        return saleDataProcessor.map(saleData -> saleData.getFormattedSurcharge(locale));
    }

    public final Flowable<BigDecimal> getSurchargePercentage() {
        return saleDataProcessor.map(saleData -> zeroIfNull(saleData.getManualSurchargePercentage()));
    }

    /**
     * Surcharge is on when the merchant set a surcharge percentage above zero.
     */
    public Flowable<Boolean> surchargePercentage() {
        return surchargePercentagePreference.asObservable().toFlowable(BackpressureStrategy.LATEST)
                .map(permille -> permille > 0);
    }

    public final Flowable<Boolean> getSurchargeEnabled() {
        return surchargePercentage();
    }

    public final Flowable<String> getSurchargeDisplayName() {
        return surchargeDisplayNamePreference.asObservable().toFlowable(BackpressureStrategy.LATEST);
    }

    public final Flowable<Boolean> getCashDiscountEnabled() {
        return saleDataProcessor.map(saleData -> saleData.getCashDiscount().signum() > 0);
    }

    public final Flowable<String> getCashDiscountLabel() {
        return saleDataProcessor.map(saleData -> saleData.getFormattedCashDiscount(locale));
    }

    /**
     * The customer entered for this sale; a sale without names gives a customer with a blank full
     * name, which the customer button shows as empty.
     */
    public final Flowable<Customer> getCustomer() {
        return saleDataProcessor.map(saleData -> new Customer(saleData.getCustomerId(),
                saleData.getFirstName(), saleData.getLastName(), saleData.getCardNumber(),
                saleData.getExpiration(), saleData.getEmail(), saleData.getPhone(), saleData.getAddress1(),
                saleData.getAddress2(), saleData.getCity(), saleData.getState(), saleData.getZip(),
                saleData.getCountry(), 0L, new MerchantDefinedFieldsValues(saleData.getMerchantDefinedFieldsValues())));
    }

    public final Flowable<String> getOrderId() {
        return saleDataProcessor.map(SaleData::getOrderId);
    }

    public final Flowable<String> getOrderDescription() {
        return saleDataProcessor.map(SaleData::getOrderDescription);
    }

    public final Flowable<Map<String, String>> getMerchantDefinedFields() {
        return saleDataProcessor.map(saleData -> saleData.getMerchantDefinedFieldsValues() != null
                ? saleData.getMerchantDefinedFieldsValues() : new HashMap<String, String>());
    }

    public final Flowable<Boolean> getStoreCustomer() {
        return saleDataProcessor.map(SaleData::getStoreCustomer);
    }

    /**
     * Storing the customer is offered only while the customer vault is enabled.
     */
    public final Flowable<Boolean> getStoreCustomerVisible() {
        return enableVaultPreference.asObservable().toFlowable(BackpressureStrategy.LATEST);
    }

    /**
     * A customer taken from the vault is already stored.
     */
    public final Flowable<Boolean> getHideStoreCustomer() {
        return saleDataProcessor.map(saleData -> !saleData.getCustomerId().trim().isEmpty());
    }

    public final Flowable<Pair<SaleData.TransactionType, String>> saleTypeAndTotal() {
        return saleDataProcessor.map(saleData -> new Pair<>(saleData.getType(), saleData.getFormattedAmount(locale)));
    }

    public boolean isSaleOrAuth() {
        return true;
    }

    /**
     * Authorize-only can be chosen on a tab that takes sales and auths, while the sale is one.
     */
    public final boolean isSaleOrAuthNow() {
        SaleData saleData = saleDataProcessor.getValue();
        return isSaleOrAuth() && saleData != null
                && (saleData.getType() == SaleData.TransactionType.SALE || saleData.getType() == SaleData.TransactionType.AUTH);
    }

    public final boolean isAuthorizeOnlyAvailable() {
        return isSaleOrAuthNow();
    }

    public final boolean isAuthorizeOnly() {
        SaleData saleData = saleDataProcessor.getValue();
        return saleData != null && saleData.getType() == SaleData.TransactionType.AUTH;
    }

    public final void setAuthOnly(boolean authOnly) {
        SaleData saleData = saleDataProcessor.getValue();
        if (saleData == null) {
            return;
        }
        SaleData.TransactionType type = authOnly ? SaleData.TransactionType.AUTH : SaleData.TransactionType.SALE;
        // Only the type (bit 0) changes.
        saleDataProcessor.onNext(SaleData.copyWithDefaults(saleData, type, null, null, null, null, null,
                null, false, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, false, null, null, null, null, null, ~1, ~0, null));
    }

    /**
     * Drops the customer of this sale with the card data that came with it.
     */
    public final void resetSaleData() {
        SaleData saleData = saleDataProcessor.getValue();
        if (saleData == null) {
            return;
        }
        // Clear bits take the arguments: the card fields (bits 8 to 13), the customer fields (bits
        // 14 to 23) and the customer id (bit 27).
        int keep = ~(0x3F00 | 0xFFC000 | 0x8000000);
        saleDataProcessor.onNext(SaleData.copyWithDefaults(saleData, null, null, null, null, null, null,
                null, false, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null, null,
                null, "", false, null, null, null, null, null, keep, ~0, null));
    }

    /**
     * Writes what the summary form holds into the sale data.
     */
    public final void setTransactionData(String cardNumber, String expiration, String cvv, String orderId,
                                         String orderDescription, boolean storeCustomer, boolean sendReceipts,
                                         Map<String, String> merchantDefinedFieldsValues) {
        SaleData saleData = saleDataProcessor.getValue();
        if (saleData == null) {
            return;
        }
        // Clear bits take the arguments: customerReceipt (7), cardNumber (8), expiration (9),
        // cvv (10), orderId (24), orderDescription (25), storeCustomer (28) and the merchant
        // defined fields (29).
        int keep = ~(0x80 | 0x100 | 0x200 | 0x400 | 0x1000000 | 0x2000000 | 0x10000000 | 0x20000000);
        saleDataProcessor.onNext(SaleData.copyWithDefaults(saleData, null, null, null, null, null, null,
                null, sendReceipts, cardNumber, expiration, cvv, null, null, null, null, null, null, null,
                null, null, null, null, null, null, orderId, orderDescription, null, null, storeCustomer,
                merchantDefinedFieldsValues, null, null, null, null, keep, ~0, null));
    }

    /**
     * setTransactionData with default arguments: a set bit in mask (1 card number, 2 expiration,
     * 4 cvv, 8 order id, 16 order description, 32 store customer, 64 send receipts, 128 merchant
     * defined fields) keeps the sale's current value.
     */
    public static void setTransactionDataWithDefaults(PaymentSummaryViewModel viewModel, String cardNumber,
                                                      String expiration, String cvv, String orderId,
                                                      String orderDescription, boolean storeCustomer,
                                                      Boolean sendReceipts, Map<String, String> merchantDefinedFieldsValues,
                                                      int mask, Object marker) {
        SaleData current = viewModel.getSaleData().getValue();
        if (current == null) {
            return;
        }
        viewModel.setTransactionData(
                (mask & 1) != 0 ? current.getCardNumber() : cardNumber,
                (mask & 2) != 0 ? current.getExpiration() : expiration,
                (mask & 4) != 0 ? current.getCvv() : cvv,
                (mask & 8) != 0 ? current.getOrderId() : orderId,
                (mask & 16) != 0 ? current.getOrderDescription() : orderDescription,
                (mask & 32) != 0 ? current.getStoreCustomer() : storeCustomer,
                (mask & 64) != 0 ? current.getCustomerReceipt() : sendReceipts,
                (mask & 128) != 0 ? current.getMerchantDefinedFieldsValues() : merchantDefinedFieldsValues);
    }

    private static BigDecimal zeroIfNull(BigDecimal value) {
        return value != null ? value : BigDecimal.ZERO;
    }
}
