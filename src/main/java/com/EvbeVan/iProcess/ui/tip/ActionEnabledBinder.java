/*
 * Adapts a Button's setEnabled into a one-argument Kotlin function reference, so a stream of
 * Boolean values can drive whether that button is enabled; the button passed to the constructor is
 * held as the bound receiver.
 */
package com.EvbeVan.iProcess.ui.tip;

import android.widget.Button;

import kotlin.jvm.internal.Reflection;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.reflect.KDeclarationContainer;

final class ActionEnabledBinder extends FunctionReference implements Function1 {

    ActionEnabledBinder(Button button) {
        super(1, button);
    }

    @Override
    public final String getName() {
        return "setEnabled";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(Button.class);
    }

    @Override
    public final String getSignature() {
        // JVM descriptor: Z is the boolean parameter and V the void return.
        return "setEnabled(Z)V";
    }

    @Override
    public Object invoke(Object o) {
        // Unboxes the incoming Boolean, so a null item throws here; Unit is returned to meet the
        // Function1 contract.
        applyActionEnabled((Boolean) o);
        return Unit.INSTANCE;
    }

    public final void applyActionEnabled(boolean enabled) {
        ((Button) receiver).setEnabled(enabled);
    }
}
