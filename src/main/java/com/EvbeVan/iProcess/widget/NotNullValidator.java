/*
 * Shared one-argument function that returns true for any non-null value and false for null.
 * ValidatedField uses it as its default validator.
 */
package com.EvbeVan.iProcess.widget;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NotNullValidator extends Lambda implements Function1 {
    public static final NotNullValidator INSTANCE = new NotNullValidator();

    NotNullValidator() {
        super(1);
    }

    public final boolean isNotNull(Object obj) {
        return obj != null;
    }

    @Override
    public Object invoke(Object obj) {
        // Boxes the boolean result to satisfy the untyped Function1 interface.
        return isNotNull(obj);
    }
}
