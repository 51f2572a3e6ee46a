package com.EvbeVan.iProcess.ui.tip;

import com.EvbeVan.iProcess.actions.Action;
import com.EvbeVan.iProcess.actions.ActionDatabaseHelper;
import com.EvbeVan.iProcess.chipdna2.Task;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.di.ApiRequests;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.di.TransactionRepository;
import com.EvbeVan.iProcess.export.GatewayResponseParser;
import com.EvbeVan.iProcess.extensions.BigDecimalKt;
import com.EvbeVan.iProcess.settings.SaleData;
import com.EvbeVan.iProcess.sync.TransactionSync;
import com.EvbeVan.iProcess.ui.price.CurrencyViewModel;
import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Tip choice and submission of a sale keyed, swiped or taken from the customer vault on the phone.
 * The tip is kept in the shared sale data: the amount always holds the tip, and the percentage
 * chosen is kept as the manual tip percentage (zero for a typed amount).
 */
public abstract class SaleTipViewModel extends CurrencyViewModel {
    private static final BigDecimal TIP_RATE_LOW = new BigDecimal(15);
    private static final BigDecimal TIP_RATE_MID = new BigDecimal(18);
    private static final BigDecimal TIP_RATE_HIGH = new BigDecimal(20);

    public ActionDatabaseHelper tipConfig;
    public Task tipCalculator;
    public TransactionDatabaseHelper dataSource;
    public Preference<Boolean> tipEnabled;
    public ApiRequests apiProvider;
    public BehaviorProcessor<NavigationHub.LoadingData> resultSubject;
    public TransactionRepository saleSession;
    public BehaviorProcessor<SaleData> sale;
    public PublishProcessor<NavigationHub.CustomSnack> eventObserver;

    public final BehaviorProcessor<SaleData> getSaleData() {
        return sale;
    }

    public final Flowable<SaleData> observeSaleData() {
        return sale;
    }

    public final Flowable<SaleData> getSaleObservable() {
        return sale;
    }

    public final boolean isCreditSale() {
        SaleData saleData = sale.getValue();
        return saleData != null && saleData.getType() == SaleData.TransactionType.CREDIT;
    }

    public final Flowable<Boolean> observeTipEnabled() {
        return tipEnabled.asObservable().toFlowable(BackpressureStrategy.LATEST);
    }

    /**
     * The three preset tips as the screens label them (the screens bind the 15, 18 and 20 percent
     * labels as their subtotal, tip amount and total views): the low rate's tip.
     */
    public final Flowable<String> observeDisplayableAmountWithoutTip() {
        return observeTipAt(TIP_RATE_LOW);
    }

    public final Flowable<String> observeTipAmountMid() {
        return observeTipAt(TIP_RATE_MID);
    }

    /** The high rate's tip. */
    public final Flowable<String> observeDisplayableTotal() {
        return observeTipAt(TIP_RATE_HIGH);
    }

    private Flowable<String> observeTipAt(BigDecimal percentage) {
        return sale.map(saleData -> BigDecimalKt.formattedCurrency(saleData.getAmountWithoutTip().multiply(percentage)
                .divide(new BigDecimal(100), 2, RoundingMode.HALF_UP), getLocale(), saleData.getCurrencyCode()));
    }

    public final Flowable<String> observeTotalWithoutTip() {
        return sale.map(saleData -> saleData.getFormattedAmountWithoutTip(getLocale()));
    }

    public final Flowable<String> observeTotalWithTip() {
        return sale.map(saleData -> saleData.getFormattedAmount(getLocale()));
    }

    public final BigDecimal getTipRateLow() {
        return TIP_RATE_LOW;
    }

    public final BigDecimal getTipRateMid() {
        return TIP_RATE_MID;
    }

    public final BigDecimal getTipRateHigh() {
        return TIP_RATE_HIGH;
    }

    /**
     * The tip is the percentage of the amount without tip, rounded half up to cents: 15 % of 40.00
     * gives 6.00 and a new amount of 46.00. Zero removes the tip.
     */
    public final void applyTipPercentage(BigDecimal percentage) {
        SaleData saleData = sale.getValue();
        if (saleData == null) {
            return;
        }
        BigDecimal tip = saleData.getAmountWithoutTip().multiply(percentage)
                .divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
        sale.onNext(withTip(saleData, tip, percentage));
    }

    /**
     * A typed tip amount replaces any earlier tip.
     */
    public final void addTip(BigDecimal amount) {
        SaleData saleData = sale.getValue();
        if (saleData == null) {
            return;
        }
        sale.onNext(withTip(saleData, amount.setScale(2, RoundingMode.HALF_UP), BigDecimal.ZERO));
    }

    private static SaleData withTip(SaleData saleData, BigDecimal tip, BigDecimal percentage) {
        BigDecimal amount = saleData.getAmountWithoutTip().add(tip);
        // Clear bits take the arguments: amount (bit 2), tip (bit 6) and the manual tip percentage
        // (bit 0 of the second mask); every other value is kept.
        return SaleData.copyWithDefaults(saleData, null, null, amount, null, null, null, tip, false,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, false, null, null, null, percentage, null,
                ~(4 | 64), ~1, null);
    }

    /**
     * Posts the sale to the gateway with the sale data's own parameters (a vault customer id, the
     * swiped tracks or the keyed card). A declined reply ends in TransactionDeclinedException, any
     * other reply that is not approved in TransactionErrorException. An approved sale is fetched
     * back and stored, and its primary action is emitted.
     */
    public Maybe<Action> submitTransaction() {
        final SaleData saleData = sale.getValue();
        resultSubject.onNext(new NavigationHub.LoadingData());
        return saleSession.postTransaction(saleData.buildSaleParams(), "submitTransaction - SaleTipViewModel")
                .subscribeOn(Schedulers.io())
                .map(body -> GatewayResponseParser.INSTANCE.parseResponse(body.string()))
                .flatMapMaybe(response -> {
                    if (response.isDeclined()) {
                        throw new TransactionDeclinedException(response.getResponseText());
                    }
                    if (!response.isApproved() || response.getTransactionId() == null) {
                        throw new TransactionErrorException(response.getResponseCode(), response.getResponseText());
                    }
                    return TransactionSync.syncTransaction(apiProvider, dataSource, tipConfig, tipCalculator,
                            response.getTransactionId(), zeroIfNull(saleData.getManualTaxPercentage()),
                            zeroIfNull(saleData.getManualSurchargePercentage()),
                            zeroIfNull(saleData.getManualTipPercentage()));
                })
                .doFinally(() -> resultSubject.onNext(
                        new NavigationHub.LoadingData(false, null, 0, null, 0, null, null, null, 254, null)));
    }

    private static BigDecimal zeroIfNull(BigDecimal value) {
        return value != null ? value : BigDecimal.ZERO;
    }

    /**
     * The gateway declined the sale; the issuer's text is shown to the merchant.
     */
    public static final class TransactionDeclinedException extends RuntimeException {
        private final String responseText;

        public TransactionDeclinedException(String responseText) {
            super(responseText);
            this.responseText = responseText;
        }

        public final String getResponseText() {
            return responseText;
        }
    }

    /**
     * The gateway answered with an error (or an unknown response); its response code and text are
     * shown.
     */
    public static final class TransactionErrorException extends RuntimeException {
        private final GatewayResponseParser.PostApiResponse.ResponseCode responseCode;
        private final String responseText;

        public TransactionErrorException(GatewayResponseParser.PostApiResponse.ResponseCode responseCode, String responseText) {
            super(responseText);
            this.responseCode = responseCode;
            this.responseText = responseText;
        }

        public final GatewayResponseParser.PostApiResponse.ResponseCode getResponseCode() {
            return responseCode;
        }

        public final String getResponseText() {
            return responseText;
        }
    }
}
