/*
 * A Kotlin function reference bound to a PublishSubject<Boolean> that describes itself as that
 * subject's onNext method. Invoking it unboxes the Boolean argument and passes it to the subject's
 * onNext. PasswordViewModel wraps it in PasswordFunctionConsumer to forward password comparison
 * results.
 */
package com.EvbeVan.iProcess.ui.login;

import io.reactivex.subjects.PublishSubject;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class ProceedSubjectForwarder extends FunctionReference implements Function1 {
    ProceedSubjectForwarder(final PublishSubject<Boolean> proceed) {
        // The arity of 1 and the subject as receiver are what the boxed and unboxed invoke methods
        // rely on.
        super(1, proceed);
    }

    @Override
    public String getName() {
        return "onNext";
    }

    @Override
    public String getSignature() {
        return "onNext(Ljava/lang/Object;)V";
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(PublishSubject.class);
    }

    @Override
    public Object invoke(final Object aBoolean) {
        // A non-Boolean argument makes the cast throw ClassCastException, and a null argument
        // throws NullPointerException on unboxing.
        invoke(((Boolean) aBoolean).booleanValue());
        return Unit.INSTANCE;
    }

    public final void invoke(final boolean p1) {
        //noinspection unchecked
        ((PublishSubject<Boolean>) receiver).onNext(p1);
    }
}
