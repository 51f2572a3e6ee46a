/*
 * Maps a sale to its card number with every 'x' replaced by '*'. The replacement ignores case, so
 * 'X' is replaced too.
 */
package com.EvbeVan.iProcess.ui.summary;

import com.EvbeVan.iProcess.settings.SaleData;

import kotlin.text.StringsKt;
import io.reactivex.functions.Function;

final class CardNumberMasker implements Function<SaleData, String> {
    public static final CardNumberMasker INSTANCE = new CardNumberMasker();

    @Override
    public final String apply(SaleData it) {
        return StringsKt.replace(it.getCardNumber(), 'x', '*', true);
    }
}
