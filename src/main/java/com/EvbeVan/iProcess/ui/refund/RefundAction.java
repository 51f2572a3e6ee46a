/*
 * Wraps a RefundViewModel as a one-argument Kotlin function that hands each ActionDetail to the
 * view model's requestRefund. Through FunctionConsumer, RefundController subscribes it to the
 * action details fetched after each tap on the charge button.
 */
package com.EvbeVan.iProcess.ui.refund;

import com.EvbeVan.iProcess.actions.ActionDetail;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class RefundAction extends FunctionReference implements Function1 {
    RefundAction(RefundViewModel receiver) {
        super(1, receiver);
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(RefundViewModel.class);
    }

    @Override
    public final String getName() {
        return "doRefund";
    }

    @Override
    public final String getSignature() {
        return "doRefund(Lcom/EvbeVan/iProcess/data/database/action/ActionDetail;)V";
    }

    /**
     * A null detail fails Kotlin's parameter check here, so requestRefund only ever receives a
     * non-null value.
     */
    public final void invokeDoRefund(ActionDetail p1) {
        Intrinsics.checkParameterIsNotNull(p1, "p1");
        ((RefundViewModel)receiver).requestRefund(p1);
    }

    @Override
    public Object invoke(Object p1) {
        invokeDoRefund((ActionDetail)p1);
        return Unit.INSTANCE;
    }
}
