/*
 * Passes only strings that contain some non-whitespace character, so the controller reacts only to
 * real customer ids.
 */
package com.EvbeVan.iProcess.ui.summary;

import kotlin.text.StringsKt;
import io.reactivex.functions.Predicate;

final class NonBlankPredicate implements Predicate<String> {
    static final NonBlankPredicate INSTANCE = new NonBlankPredicate();

    private NonBlankPredicate() {
    }

    @Override
    public boolean test(String it) {
        return !StringsKt.isBlank(it);
    }
}
