package com.EvbeVan.iProcess.widget;

import kotlin.f0.c.l_2;
import kotlin.f0.d.k_2;

/**
 * Default validator: true for any non-null value, so a required field passes once it holds
 * anything.
 */
final class NotNullValidator extends k_2 implements l_2 {
    public static final NotNullValidator INSTANCE = new NotNullValidator();

    NotNullValidator() {
        super(1);
    }

    public final boolean isNotNull(Object obj) {
        return obj != null;
    }

    @Override
    public Object w(Object obj) {
        return isNotNull(obj);
    }
}
