package com.EvbeVan.iProcess.ui.cash.received;

import android.content.Context;

import com.EvbeVan.iProcess.settings.PriceSettings;
import com.EvbeVan.iProcess.settings.SaleData;

import io.reactivex.processors.BehaviorProcessor;

public final class CashPaymentViewModelFactory {
    public static CashPaymentViewModel newInstance(BehaviorProcessor<SaleData> saleData, PriceSettings priceSettings,
                                                   CashPaymentSource cashPaymentSource, Context context,
                                                   CashAmountCalculator cashAmountCalculator) {
        return new CashPaymentViewModel(saleData, priceSettings, cashPaymentSource, context, cashAmountCalculator);
    }
}
