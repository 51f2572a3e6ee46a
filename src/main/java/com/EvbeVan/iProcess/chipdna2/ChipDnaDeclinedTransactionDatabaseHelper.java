/*
 * Base DAO for declined ChipDNA transactions. It fixes the table name and uses transaction_id as
 * the id column, and it maps cursors with parseOpt, which gives null on an empty cursor, or
 * parseList. Subclasses supply insert, which ChipDnaDeclinedTransactionDatabase implements as a
 * deferred Completable.
 */
package com.EvbeVan.iProcess.chipdna2;

import android.database.Cursor;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.db.SqlParsersKt;

import com.EvbeVan.iProcess.database.ReactiveDao;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import io.reactivex.Completable;

public abstract class ChipDnaDeclinedTransactionDatabaseHelper extends ReactiveDao<ChipDnaDeclinedTransaction> {
    @Override
    public String getTableName() {
        return "ChipDnaDeclinedTransaction";
    }

    @Override
    public String getIdColumn() {
        // The key is transaction_id rather than the row id, which matches ChipDnaDeclineResetTask
        // passing a transaction id to deleteById.
        return "transaction_id";
    }

    @Override
    public ChipDnaDeclinedTransaction readOne(Cursor cursor) {
        Intrinsics.checkParameterIsNotNull(cursor, "cursor");

        return SqlParsersKt.parseOpt(cursor, TransactionMapper.INSTANCE);
    }

    @Override
    public List<ChipDnaDeclinedTransaction> readAll(Cursor cursor) {
        Intrinsics.checkParameterIsNotNull(cursor, "cursor");

        return SqlParsersKt.parseList(cursor, TransactionMapper.INSTANCE);
    }

    public abstract Completable insert(TransactionDatabaseHelper databaseHelper, String transactionId, String dateUtc);
}
