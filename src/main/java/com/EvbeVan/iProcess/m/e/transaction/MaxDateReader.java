/*
 * Turns the one-row cursor of a MAX(date) query into a long, falling back to 0;
 * NewestActionTimeQuery passes the shared INSTANCE to exec.
 */
package com.EvbeVan.iProcess.m.e.transaction;

import android.database.Cursor;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class MaxDateReader
extends Lambda
implements Function1 {
    public static final MaxDateReader INSTANCE = new MaxDateReader();

    MaxDateReader() {
        super(1);
    }

    /**
     * parseOpt reads the first column with Anko's long parser; whenever that yields null, for
     * example when the cursor has no row, the method returns 0 instead.
     */
    public final long readDateMillis(Cursor $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Long maxDate = org.jetbrains.anko.db.SqlParsersKt.parseOpt($receiver, org.jetbrains.anko.db.SqlParsersKt.getLongParser());
        return maxDate != null ? maxDate : 0L;
    }

    @Override
    public Object invoke(Object o) {
        return readDateMillis((Cursor) o);
    }
}
