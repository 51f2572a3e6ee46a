/*
 * Kotlin function-reference object standing for Timber.e(Throwable); CustomersController passes
 * its invoke as the error handler for customer syncs.
 */
package com.EvbeVan.iProcess.ui.customers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import timber.log.Timber;

// Function reference that hands a throwable to Timber's error log.
final class ErrorLogger extends FunctionReference implements Function1 {
    public static final ErrorLogger INSTANCE = new ErrorLogger();

    ErrorLogger() { super(1); }

    /**
     * Owner, name and signature describe the referenced Timber function for Kotlin reflection.
     */
    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(Timber.class);
    }

    @Override
    public final String getName() {
        return "e";
    }

    @Override
    public final String getSignature() {
        return "e(Ljava/lang/Throwable;)V";
    }

    public final void log(Throwable throwable) {
        Timber.e(throwable);
    }

    @Override
    public Object invoke(Object o) {
        log((Throwable) o);
        return Unit.INSTANCE;
    }
}
