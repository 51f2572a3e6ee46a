package com.EvbeVan.iProcess.customers;

import android.database.sqlite.SQLiteDatabase;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import p.b.a.c.c_2;

final class NewestCustomerDateQuery extends Lambda<Long> implements Function1<SQLiteDatabase, Long> {
    public static final NewestCustomerDateQuery INSTANCE = new NewestCustomerDateQuery();

    NewestCustomerDateQuery() {
        super(1);
    }

    @Override
    public final Long invoke(SQLiteDatabase receiver) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        // The only difference from OldestCustomerDateQuery is DESC in place of ASC on the updated
        // column.
        return c_2.j(receiver, "Customers", "updated").h("updated", p.b.a.c.j.DESC).f(1).d(NewestCustomerDateReader.INSTANCE);
    }
}
