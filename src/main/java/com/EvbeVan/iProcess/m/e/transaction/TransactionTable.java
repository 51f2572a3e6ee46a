/*
 * Singleton DAO for the Transactions table. It gives ReactiveDao the table name, the id column and
 * cursor readers built on TransactionDetailsMapper, and it builds observeTransactions from
 * TransactionListEmitter. The update helpers in TransactionDbKt call notifyIdChanged on INSTANCE
 * after writing.
 */
package com.EvbeVan.iProcess.m.e.transaction;

import android.database.Cursor;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Single;

import org.jetbrains.anko.db.SqlParsersKt;

import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;

public final class TransactionTable
        extends TransactionQueryBase {
    public static final TransactionTable INSTANCE = new TransactionTable();

    /**
     * The constructor is private, so INSTANCE is the only object.
     */
    private TransactionTable() {
    }

    @Override
    public String getIdColumn() {
        return "id";
    }

    @Override
    public List<Transaction> readAll(Cursor cursor) {
        Intrinsics.checkParameterIsNotNull(cursor, "cursor");
        // Every row of the cursor is mapped with TransactionDetailsMapper.
        return SqlParsersKt.parseList(cursor, TransactionDetailsMapper.INSTANCE);
    }

    @Override
    public String getTableName() {
        return "Transactions";
    }

    @Override
    public Single<List<Transaction>> observeTransactions(TransactionDatabaseHelper databaseHelper, String transactionId) {
        Intrinsics.checkParameterIsNotNull(databaseHelper, "databaseHelper");
        Intrinsics.checkParameterIsNotNull(transactionId, "transactionId");
        // Single.create defers the query until subscription, and each subscription runs it again.
        Single single = Single.create(new TransactionListEmitter<>(databaseHelper, transactionId));
        Intrinsics.checkExpressionValueIsNotNull(single, "Single.create {\n        \u2026s(transactions)\n        }");
        return single;
    }

    @Override
    public Transaction readOne(Cursor cursor) {
        Intrinsics.checkParameterIsNotNull(cursor, "cursor");
        // parseOpt returns null when the cursor has no row.
        return SqlParsersKt.parseOpt(cursor, TransactionDetailsMapper.INSTANCE);
    }
}
