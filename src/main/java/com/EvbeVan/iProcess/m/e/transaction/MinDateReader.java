/*
 * Turns the one-row cursor of a MIN(date) query into a long, falling back to the current time;
 * OldestActionTimeQuery passes the shared INSTANCE to exec.
 */
package com.EvbeVan.iProcess.m.e.transaction;

import android.database.Cursor;

import java.util.Date;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class MinDateReader
extends Lambda
implements Function1 {
    public static final MinDateReader INSTANCE = new MinDateReader();

    MinDateReader() {
        super(1);
    }

    /**
     * When parseOpt yields null, the result is new Date().getTime(), the current time in epoch
     * milliseconds, rather than 0 as in MaxDateReader.
     */
    public final long readDateOrNow(Cursor $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Long minDate = org.jetbrains.anko.db.SqlParsersKt.parseOpt($receiver, org.jetbrains.anko.db.SqlParsersKt.getLongParser());
        return minDate != null ? minDate : new Date().getTime();
    }

    @Override
    public Object invoke(Object o) {
        return readDateOrNow((Cursor) o);
    }
}
