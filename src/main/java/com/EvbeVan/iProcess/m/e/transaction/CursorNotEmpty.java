/*
 * Answers whether a query's cursor holds any row; the shared INSTANCE is passed to
 * select(...).exec by the transaction-existence check in TransactionDbKt.
 */
package com.EvbeVan.iProcess.m.e.transaction;

import android.database.Cursor;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class CursorNotEmpty
extends Lambda
implements Function1 {
    public static final CursorNotEmpty INSTANCE = new CursorNotEmpty();

    CursorNotEmpty() {
        super(1);
    }

    /**
     * A row count of 1 or more gives true; an empty result (count 0) gives false.
     */
    public final boolean hasRows(Cursor $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        return $receiver.getCount() > 0;
    }

    @Override
    public Object invoke(Object o) {
        return hasRows((Cursor) o);
    }
}
