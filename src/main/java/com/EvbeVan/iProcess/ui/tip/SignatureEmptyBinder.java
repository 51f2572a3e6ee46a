/*
 * Adapts SaleSignatureViewModel.setSignatureEmpty into a one-argument Kotlin function reference,
 * so the pad's Boolean emptiness stream can write straight into the view model held as the bound
 * receiver.
 */
package com.EvbeVan.iProcess.ui.tip;

import kotlin.jvm.internal.Reflection;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.reflect.KDeclarationContainer;

final class SignatureEmptyBinder extends FunctionReference implements Function1 {

    SignatureEmptyBinder(SaleSignatureViewModel saleSignatureViewModel) {
        super(1, saleSignatureViewModel);
    }

    @Override
    public final String getName() {
        return "setSignatureEmpty";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(SaleSignatureViewModel.class);
    }

    @Override
    public final String getSignature() {
        // JVM descriptor: Z is the boolean parameter and V the void return.
        return "setSignatureEmpty(Z)V";
    }

    @Override
    public Object invoke(Object o) {
        // Unboxes the Boolean, so a null item throws; Unit is returned to meet the Function1
        // contract.
        applySignatureEmpty((Boolean) o);
        return Unit.INSTANCE;
    }

    public final void applySignatureEmpty(boolean empty) {
        ((SaleSignatureViewModel) receiver).setSignatureEmpty(empty);
    }
}
