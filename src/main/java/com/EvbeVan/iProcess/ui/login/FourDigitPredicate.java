/*
 * Lets through only character sequences exactly four characters long, so any shorter or longer
 * text never reaches later stream steps.
 */
package com.EvbeVan.iProcess.ui.login;

import io.reactivex.functions.Predicate;

final class FourDigitPredicate<T> implements Predicate<CharSequence> {
    public static final FourDigitPredicate<?> INSTANCE = new FourDigitPredicate<>();

    @Override
    public boolean test(final CharSequence t) {
        return t.length() == 4;
    }
}
