package com.EvbeVan.iProcess.ui.customers;

import kotlin.f0.d.v;

/**
 * Adapts TransactionViewModel.validateNotBlank for the country field. getName and h must match the
 * method called in validate. A non-String input fails the cast.
 */
final class CountryValidator extends kotlin.f0.d.i_2 implements kotlin.f0.c.l_2 {
    CountryValidator(TransactionViewModel transactionViewModel) {
        super(1, transactionViewModel);
    }

    @Override
    public final String getName() {
        return "validateNotBlank";
    }

    @Override
    public final kotlin.j0.d f() {
        return v.b(TransactionViewModel.class);
    }

    @Override
    public final String h() {
        return "validateNotBlank(Ljava/lang/String;)Z";
    }

    @Override
    public Object w(Object value) {
        return validate((String) value);
    }

    public final boolean validate(String str) {
        kotlin.f0.d.j.c(str, "p1");
        return ((TransactionViewModel) this.h_3).validateNotBlank(str);
    }
}
