/*
 * Kotlin function reference to the isNotEmpty string check, passed through FunctionPredicate as
 * the nickname stream's filter in MainViewModel. getOwner, getName and getSignature only describe
 * the referenced function for reflection; invoke casts its argument to String and returns whether
 * its length is above zero, so a null or non-String item throws.
 */
package com.EvbeVan.iProcess.ui.main;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.text.StringsKt;

final class IsNotEmptyPredicate extends FunctionReference implements Function1 {
    public static final IsNotEmptyPredicate INSTANCE = new IsNotEmptyPredicate();

    IsNotEmptyPredicate() {
        super(1);
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinPackage(StringsKt.class, "app_release");
    }

    @Override
    public final String getName() {
        return "isNotEmpty";
    }


    @Override
    public final String getSignature() {
        return "isNotEmpty(Ljava/lang/CharSequence;)Z";
    }

    public final boolean isNotEmpty$app_release(String p1) {
        return p1.length() > 0;
    }

    @Override
    public Object invoke(Object o) {
        return isNotEmpty$app_release((String) o);
    }
}
