/*
 * RxJava predicate that passes a Boolean through as-is, keeping only true values.
 */
package com.EvbeVan.iProcess;

import io.reactivex.functions.Predicate;

final class ResumedFilter<T> implements Predicate<Boolean> {
    public static final ResumedFilter INSTANCE = new ResumedFilter();

    public final boolean test(Boolean it) {
        return it;
    }

    ResumedFilter () {
    }
}
