/*
 * Reads the largest date in the Actions table as a long; getHistoryNewestActionTime runs the
 * shared INSTANCE through TransactionDatabaseHelper.use, and MaxDateReader makes the result 0 when
 * no value comes back.
 */
package com.EvbeVan.iProcess.m.e.transaction;

import android.database.sqlite.SQLiteDatabase;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NewestActionTimeQuery
extends Lambda
implements Function1 {
    public static final NewestActionTimeQuery INSTANCE = new NewestActionTimeQuery();

    NewestActionTimeQuery() {
        super(1);
    }

    public final long queryNewest(SQLiteDatabase $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        // limit(1) keeps the aggregate to a single row, and the boxed result of exec is unwrapped
        // through Number.
        return ((Number) org.jetbrains.anko.db.DatabaseKt.select($receiver, "Actions").column("MAX(date)").limit(1).exec(MaxDateReader.INSTANCE)).longValue();
    }

    @Override
    public Object invoke(Object o) {
        return queryNewest((SQLiteDatabase) o);
    }
}
