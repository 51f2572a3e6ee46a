/*
 * Reads the smallest date in the Actions table as a long; getHistoryOldestActionTime runs the
 * shared INSTANCE through TransactionDatabaseHelper.use, and MinDateReader substitutes the current
 * time when no value comes back.
 */
package com.EvbeVan.iProcess.m.e.transaction;

import android.database.sqlite.SQLiteDatabase;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class OldestActionTimeQuery
extends Lambda
implements Function1 {
    public static final OldestActionTimeQuery INSTANCE = new OldestActionTimeQuery();

    OldestActionTimeQuery() {
        super(1);
    }

    public final long queryOldest(SQLiteDatabase $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        // Same shape as the MAX(date) query, but the reader's fallback is the current time, not 0.
        return ((Number) org.jetbrains.anko.db.DatabaseKt.select($receiver, "Actions").column("MIN(date)").limit(1).exec(MinDateReader.INSTANCE)).longValue();
    }

    @Override
    public Object invoke(Object o) {
        return queryOldest((SQLiteDatabase) o);
    }
}
