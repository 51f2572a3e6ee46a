/*
 * Wraps an Android Button as a one-argument Kotlin function whose Boolean input turns the button
 * on or off. RefundController feeds it the view model's amount-valid flags through
 * FunctionConsumer.
 */
package com.EvbeVan.iProcess.ui.refund;

import android.widget.Button;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class ChargeEnabler extends FunctionReference implements Function1 {
    ChargeEnabler(Button receiver) {
        super(1, receiver);
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(Button.class);
    }

    @Override
    public final String getName() {
        return "setEnabled";
    }

    @Override
    public final String getSignature() {
        return "setEnabled(Z)V";
    }

    public final void invokeSetEnabled(boolean p1) {
        ((Button)receiver).setEnabled(p1);
    }

    @Override
    public Object invoke(Object p1) {
        // The cast unboxes the argument, so a null Boolean throws NullPointerException instead of
        // reaching the button.
        invokeSetEnabled((Boolean)p1);
        return Unit.INSTANCE;
    }
}
