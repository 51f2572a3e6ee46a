/*
 * Wraps a RefundViewModel as a one-argument Kotlin function that passes each BigDecimal it
 * receives to the view model's enterAmount. RefundController pairs it with FunctionConsumer to
 * feed the amounts typed into the price field to the view model.
 */
package com.EvbeVan.iProcess.ui.refund;

import java.math.BigDecimal;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class AmountSetter extends FunctionReference implements Function1 {
    AmountSetter(RefundViewModel receiver) {
        super(1, receiver);
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(RefundViewModel.class);
    }

    @Override
    public final String getName() {
        return "setAmount";
    }

    @Override
    public final String getSignature() {
        return "setAmount(Ljava/math/BigDecimal;)V";
    }

    /**
     * Kotlin's parameter check rejects a null amount before the call is delegated.
     */
    public final void invokeSetAmount(BigDecimal p1) {
        Intrinsics.checkParameterIsNotNull(p1, "p1");
        ((RefundViewModel)receiver).enterAmount(p1);
    }

    @Override
    public Object invoke(Object p1) {
        invokeSetAmount((BigDecimal)p1);
        return Unit.INSTANCE;
    }
}
