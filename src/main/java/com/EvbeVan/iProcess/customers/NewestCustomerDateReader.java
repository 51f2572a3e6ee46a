package com.EvbeVan.iProcess.customers;

import android.database.Cursor;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import p.b.a.c.k_2;

/**
 * Maps the result cursor of NewestCustomerDateQuery to a Long. Its body is identical to
 * OldestCustomerDateReader, so change both together.
 */
final class NewestCustomerDateReader extends Lambda<Long> implements Function1<Cursor, Long> {
    public static final NewestCustomerDateReader INSTANCE = new NewestCustomerDateReader();

    NewestCustomerDateReader() {
        super(1);
    }

    @Override
    public final Long invoke(Cursor receiver) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        return k_2.e(receiver, k_2.b());
    }
}
