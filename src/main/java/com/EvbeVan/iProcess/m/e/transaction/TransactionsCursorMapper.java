/*
 * Turns the cursor from TransactionListEmitter's query into a Transaction list. Each row is mapped
 * by TransactionDetailsMapper, the same row mapper TransactionTable.readAll uses, so both paths
 * build Transactions alike.
 */
package com.EvbeVan.iProcess.m.e.transaction;

import android.database.Cursor;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class TransactionsCursorMapper
extends Lambda<List<? extends Transaction>>
implements Function1<Cursor, List<? extends Transaction>> {
    public static final TransactionsCursorMapper INSTANCE = new TransactionsCursorMapper();

    TransactionsCursorMapper() {
        super(1);
    }

    @Override
    public final List<Transaction> invoke(Cursor $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        // parseList maps every row in turn; a cursor with no rows gives an empty list.
        return org.jetbrains.anko.db.SqlParsersKt.parseList($receiver, TransactionDetailsMapper.INSTANCE);
    }
}
