/*
 * Binds the credit SwitchMaterial as the receiver of a one-argument Kotlin function reference to
 * its setChecked method, so SettingsController can push each value of the credit preference into
 * the switch; getName, getOwner and getSignature describe that target for Kotlin reflection.
 */
package com.EvbeVan.iProcess.ui.settings;

import com.google.android.material.switchmaterial.SwitchMaterial;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class CreditSwitchSetter extends FunctionReference implements Function1 {
    CreditSwitchSetter(SwitchMaterial receiver) {
        super(1, receiver);
    }

    @Override
    public final String getName() {
        return "setChecked";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(SwitchMaterial.class);
    }

    @Override
    public final String getSignature() {
        return "setChecked(Z)V";
    }

    public final void applyChecked(boolean z) {
        ((SwitchMaterial) this.receiver).setChecked(z);
    }

    @Override
    public Object invoke(Object obj) {
        // The argument is cast and unboxed before the switch is touched, so a null or non-Boolean
        // value throws and the switch keeps its state.
        applyChecked(((Boolean) obj).booleanValue());
        return Unit.INSTANCE;
    }
}
