package com.EvbeVan.iProcess.ui.summary;

import kotlin.text.StringsKt;

/**
 * Passes only strings that hold at least one non-whitespace character.
 */
final class NonBlankPredicate implements l.a.e0.l_2<String> {
    static final NonBlankPredicate INSTANCE = new NonBlankPredicate();

    private NonBlankPredicate() {
    }

    @Override
    public boolean a(String it) {
        return !StringsKt.isBlank(it);
    }
}
