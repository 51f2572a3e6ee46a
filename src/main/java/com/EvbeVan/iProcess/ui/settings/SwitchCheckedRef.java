/*
 * Adapts one SwitchMaterial into a one-argument Kotlin function. invoke unboxes its argument and
 * sets the switch's checked state, then returns Unit. The owner, name and signature describe
 * setChecked so that Kotlin reflection can identify the reference. The switch is passed to
 * FunctionReference as the bound receiver, with arity 1.
 */
package com.EvbeVan.iProcess.ui.settings;

import com.google.android.material.switchmaterial.SwitchMaterial;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

// Bound function reference to SwitchMaterial#setChecked.
final class SwitchCheckedRef extends FunctionReference implements Function1 {
    SwitchCheckedRef(SwitchMaterial receiver) {
        // Arity 1 matches Function1: one boolean argument, with the switch supplied as the
        // receiver.
        super(1,receiver);
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(SwitchMaterial.class);
    }

    @Override
    public final String getName() {
        return "setChecked";
    }

    @Override
    public final String getSignature() {
        // This is the JVM descriptor for setChecked: Z is one boolean parameter and V is a void
        // return.
        return "setChecked(Z)V";
    }

    public final void applyChecked(boolean checked) {
        ((SwitchMaterial)receiver).setChecked(checked);
    }


    @Override
    public Object invoke(Object checked) {
        // The cast fails with ClassCastException for a non-Boolean argument, and with
        // NullPointerException for null.
        applyChecked(((boolean) checked));
        return Unit.INSTANCE;
    }
}
