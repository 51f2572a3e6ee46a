/*
 * Query function that `CustomerQueriesKt.getOldestCustomerDate` hands to `helper.use`. It selects
 * only "updated" from Customers, smallest first, and lets `OldestCustomerDateReader` turn the
 * result into a `Long`.
 */
package com.EvbeVan.iProcess.customers;

import android.database.sqlite.SQLiteDatabase;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.db.DatabaseKt;

final class OldestCustomerDateQuery extends Lambda<Long> implements Function1<SQLiteDatabase, Long> {
    public static final OldestCustomerDateQuery INSTANCE = new OldestCustomerDateQuery();

    OldestCustomerDateQuery() {
        super(1);
    }

    @Override
    public final Long invoke(SQLiteDatabase receiver) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        // The ascending order puts the earliest time first. `limit(1)` keeps the cursor to at most
        // one row, which `parseOpt` in the reader requires.
        return DatabaseKt.select(receiver, "Customers", "updated").orderBy("updated", org.jetbrains.anko.db.SqlOrderDirection.ASC).limit(1).exec(OldestCustomerDateReader.INSTANCE);
    }
}
