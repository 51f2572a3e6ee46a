package com.EvbeVan.iProcess.m.e.transaction;

import android.database.Cursor;

import java.util.List;

import kotlin.f0.d.j;

import l.a.v;

import p.b.a.c.k_2;

import com.EvbeVan.iProcess.core.database.TransactionDatabaseHelper;

/**
 * Single shared DAO for the Transactions table. readAll and readOne both use
 * TransactionDetailsMapper, so they read rows the same way.
 */
public final class TransactionTable
        extends TransactionQueryBase {
    public static final TransactionTable INSTANCE = new TransactionTable();

    private TransactionTable() {
    }

    /**
     * The key column is id, which is separate from the transaction_id column.
     */
    @Override
    public String getIdColumn() {
        return "id";
    }

    @Override
    public List<Transaction> readAll(Cursor cursor) {
        j.c(cursor, "cursor");
        return k_2.c(cursor, TransactionDetailsMapper.INSTANCE);
    }

    @Override
    public String getTableName() {
        return "Transactions";
    }

    /**
     * Matches on original_transaction_id, so the result lists the transactions that reference this
     * id, not the row that carries it.
     */
    @Override
    public v<List<Transaction>> observeTransactions(TransactionDatabaseHelper databaseHelper, String transactionId) {
        j.c(databaseHelper, "databaseHelper");
        j.c(transactionId, "transactionId");
        v single = v.e(new TransactionListEmitter<>(databaseHelper, transactionId));
        j.b(single, "Single.create {\n        \u2026s(transactions)\n        }");
        return single;
    }

    @Override
    public Transaction readOne(Cursor cursor) {
        j.c(cursor, "cursor");
        return k_2.d(cursor, TransactionDetailsMapper.INSTANCE);
    }
}
