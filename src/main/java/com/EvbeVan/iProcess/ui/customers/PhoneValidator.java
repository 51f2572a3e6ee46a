/*
 * Adapts TransactionViewModel.validateNotBlank into a one-argument Kotlin function bound to the
 * view model passed to the constructor; CreateCustomerController installs it as the phone field's
 * validator.
 */
package com.EvbeVan.iProcess.ui.customers;

import kotlin.jvm.internal.Reflection;

final class PhoneValidator extends kotlin.jvm.internal.FunctionReference implements kotlin.jvm.functions.Function1 {
    PhoneValidator(TransactionViewModel transactionViewModel) {
        super(1, transactionViewModel);
    }

    @Override
    public final String getName() {
        return "validateNotBlank";
    }

    @Override
    public final kotlin.reflect.KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(TransactionViewModel.class);
    }

    @Override
    public final String getSignature() {
        return "validateNotBlank(Ljava/lang/String;)Z";
    }

    @Override
    public Object invoke(Object value) {
        // The argument is cast to String, so any other type throws ClassCastException; a null
        // passes the cast and is then rejected in validate.
        return validate((String) value);
    }

    public final boolean validate(String str) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(str, "p1");
        return ((TransactionViewModel) this.receiver).validateNotBlank(str);
    }
}
