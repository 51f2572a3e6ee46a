package com.EvbeVan.iProcess.customers;

import android.database.sqlite.SQLiteDatabase;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import p.b.a.c.c_2;

final class OldestCustomerDateQuery extends Lambda<Long> implements Function1<SQLiteDatabase, Long> {
    public static final OldestCustomerDateQuery INSTANCE = new OldestCustomerDateQuery();

    OldestCustomerDateQuery() {
        super(1);
    }

    @Override
    public final Long invoke(SQLiteDatabase receiver) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        // The only difference from NewestCustomerDateQuery is ASC in place of DESC on the updated
        // column.
        return c_2.j(receiver, "Customers", "updated").h("updated", p.b.a.c.j.ASC).f(1).d(OldestCustomerDateReader.INSTANCE);
    }
}
