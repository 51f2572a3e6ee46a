/*
 * Reads the cursor from `NewestCustomerDateQuery`. It yields the single "updated" value as a
 * `Long`, or null when the table had no rows.
 */
package com.EvbeVan.iProcess.customers;

import android.database.Cursor;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.db.SqlParsersKt;

final class NewestCustomerDateReader extends Lambda<Long> implements Function1<Cursor, Long> {
    public static final NewestCustomerDateReader INSTANCE = new NewestCustomerDateReader();

    NewestCustomerDateReader() {
        super(1);
    }

    @Override
    public final Long invoke(Cursor receiver) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        // Anko's long parser reads a single column, matching the query's one-column select of
        // "updated".
        return SqlParsersKt.parseOpt(receiver, SqlParsersKt.getLongParser());
    }
}
