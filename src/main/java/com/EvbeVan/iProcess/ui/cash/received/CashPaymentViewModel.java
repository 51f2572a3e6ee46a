package com.EvbeVan.iProcess.ui.cash.received;

import android.content.Context;

import com.EvbeVan.iProcess.actions.Action;
import com.EvbeVan.iProcess.settings.PriceSettings;
import com.EvbeVan.iProcess.settings.SaleData;
import com.EvbeVan.iProcess.ui.price.CurrencyViewModel;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.processors.BehaviorProcessor;

import java.math.BigDecimal;
import java.util.List;

/**
 * View model of the cash received screen: it offers the suggested tendered amounts of the current
 * sale, records the cash sale and works out the change owed.
 */
public final class CashPaymentViewModel extends CurrencyViewModel {
    private final BehaviorProcessor<SaleData> saleData;
    private final PriceSettings priceSettings;
    private final CashPaymentSource cashPaymentSource;
    private final Context context;
    private final CashAmountCalculator cashAmountCalculator;

    public CashPaymentViewModel(BehaviorProcessor<SaleData> saleData, PriceSettings priceSettings,
                                CashPaymentSource cashPaymentSource, Context context,
                                CashAmountCalculator cashAmountCalculator) {
        this.saleData = saleData;
        this.priceSettings = priceSettings;
        this.cashPaymentSource = cashPaymentSource;
        this.context = context;
        this.cashAmountCalculator = cashAmountCalculator;
    }

    public final Context getContext() {
        return context;
    }

    /**
     * Four suggestions for each sale: the exact amount first, so its change is zero.
     */
    public final Flowable<List<AmountButtonModel>> getAmountButtons() {
        return saleData.map(cashAmountCalculator::buildAmountButtons);
    }

    /**
     * Change owed for the tendered amount, never below zero.
     */
    public final BigDecimal changeOwed(BigDecimal received) {
        SaleData sale = saleData.getValue();
        BigDecimal change = sale == null ? BigDecimal.ZERO : received.subtract(sale.getAmount());
        return change.signum() < 0 ? BigDecimal.ZERO.setScale(2) : change;
    }

    /**
     * A tendered amount below the sale amount cannot pay it.
     */
    public final boolean covers(BigDecimal received) {
        SaleData sale = saleData.getValue();
        return sale != null && received.compareTo(sale.getAmount()) >= 0;
    }

    /**
     * Records the current sale as a cash payment and emits its stored action. Once it is
     * recorded, the sale data starts over from the price settings.
     */
    public final Maybe<Action> recordPayment() {
        return cashPaymentSource.submitSale(saleData.getValue())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(action -> saleData.onNext(priceSettings.toPricingConfig()));
    }
}
