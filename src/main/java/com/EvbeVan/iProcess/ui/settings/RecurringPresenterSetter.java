/*
 * Binds a PaymentSettingsPresenter as the receiver of a one-argument Kotlin function reference to
 * setEnableRecurring, so SettingsController can forward every check change of the recurring switch
 * to the presenter; the name, owner and signature overrides describe that target for reflection.
 */
package com.EvbeVan.iProcess.ui.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class RecurringPresenterSetter extends FunctionReference implements Function1 {
    RecurringPresenterSetter(PaymentSettingsPresenter receiver) {
        super(1, receiver);
    }

    @Override
    public final String getName() {
        return "setEnableRecurring";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(PaymentSettingsPresenter.class);
    }

    @Override
    public final String getSignature() {
        return "setEnableRecurring(Z)V";
    }

    public final void applyRecurring(boolean z) {
        ((PaymentSettingsPresenter) this.receiver).setEnableRecurring(z);
    }

    @Override
    public Object invoke(Object obj) {
        // The Boolean is unboxed before the presenter is called, so a null emission throws;
        // Unit.INSTANCE satisfies Function1's return type.
        applyRecurring(((Boolean) obj).booleanValue());
        return Unit.INSTANCE;
    }
}
