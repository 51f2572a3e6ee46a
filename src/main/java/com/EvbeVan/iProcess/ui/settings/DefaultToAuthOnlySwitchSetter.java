/*
 * Binds the default-to-auth-only SwitchMaterial as the receiver of a one-argument Kotlin function
 * reference to setChecked, so SettingsController can mirror that preference's stream onto the
 * switch; the name, owner and signature overrides describe the target for Kotlin reflection.
 */
package com.EvbeVan.iProcess.ui.settings;

import com.google.android.material.switchmaterial.SwitchMaterial;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class DefaultToAuthOnlySwitchSetter extends FunctionReference implements Function1 {
    DefaultToAuthOnlySwitchSetter(SwitchMaterial receiver) {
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
        // The value must be a non-null Boolean; anything else fails at the cast or the unboxing,
        // and Unit.INSTANCE is returned only because Function1 needs a result.
        applyChecked(((Boolean) obj).booleanValue());
        return Unit.INSTANCE;
    }
}
