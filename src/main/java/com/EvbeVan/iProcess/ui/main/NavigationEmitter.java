/*
 * Kotlin bound function reference to PublishProcessor.onNext, built around MainViewModel's
 * navigation processor and passed through FunctionConsumer as the last subscriber of the
 * navigation stream. The super call stores the processor as the reference's receiver; invoke casts
 * each item to NavigationData, forwards it with onNext and returns Unit. getOwner, getName and
 * getSignature only describe the target for reflection.
 */
package com.EvbeVan.iProcess.ui.main;

import com.EvbeVan.iProcess.di.NavigationHub;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class NavigationEmitter extends FunctionReference implements Function1 {
    NavigationEmitter(io.reactivex.processors.PublishProcessor subject) {
        super(1, subject);
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(io.reactivex.processors.PublishProcessor.class);
    }

    @Override
    public final String getName() {
        return "onNext";
    }


    @Override
    public final String getSignature() {
        return "onNext(Ljava/lang/Object;)V";
    }

    public final void emitNavigation$app_release(NavigationHub.NavigationData p1) {
        ((io.reactivex.processors.PublishProcessor) receiver).onNext(p1);
    }

    @Override
    public Object invoke(Object o1) {
        emitNavigation$app_release((NavigationHub.NavigationData) o1);
        return Unit.INSTANCE;
    }
}
