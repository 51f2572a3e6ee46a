/*
 * Turns edits of a PriceInputEditText into a stream of its parsed amount. Each text change,
 * including the current text emitted on subscription, is mapped to input.getAmount(), and the
 * emitted characters themselves are ignored.
 */
package com.EvbeVan.iProcess.export;

import com.EvbeVan.iProcess.widget.PriceInputEditText;
import com.jakewharton.rxbinding2.widget.RxTextView;

import java.math.BigDecimal;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class PriceObservables {

    public static final Observable<BigDecimal> observePrice(final PriceInputEditText input) {
        Observable<BigDecimal> amounts = RxTextView.textChanges(input).map(new Function<CharSequence, BigDecimal>() {
            @Override
            public final BigDecimal apply(CharSequence it) {
                return input.getAmount();
            }
        });
        return amounts;
    }

}
