/*
 * Binds a TextView as the receiver of a one-argument Kotlin function reference to
 * setText(CharSequence), which SettingsController subscribes to the nickname preference; the name,
 * owner and signature overrides describe that target for Kotlin reflection.
 */
package com.EvbeVan.iProcess.ui.settings;

import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class TextSetter extends FunctionReference implements Function1 {
    TextSetter(TextView receiver) {
        super(1, receiver);
    }

    @Override
    public final String getName() {
        return "setText";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(TextView.class);
    }

    @Override
    public final String getSignature() {
        return "setText(Ljava/lang/CharSequence;)V";
    }

    public final void applyText(CharSequence charSequence) {
        ((TextView) this.receiver).setText(charSequence);
    }

    @Override
    public Object invoke(Object obj) {
        // Only a cast is done here, so null passes through to setText while a non-CharSequence
        // argument throws ClassCastException.
        applyText((CharSequence) obj);
        return Unit.INSTANCE;
    }
}
