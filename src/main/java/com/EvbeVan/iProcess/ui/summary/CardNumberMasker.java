package com.EvbeVan.iProcess.ui.summary;

import com.EvbeVan.iProcess.settings.SaleData;

import kotlin.text.StringsKt;

/**
 * Shows the card number with every x, in either case, replaced by *.
 */
final class CardNumberMasker implements l.a.e0.j<SaleData, String> {
    public static final CardNumberMasker INSTANCE = new CardNumberMasker();

    @Override
    public final String apply(SaleData it) {
        return StringsKt.replace(it.getCardNumber(), 'x', '*', true);
    }
}
