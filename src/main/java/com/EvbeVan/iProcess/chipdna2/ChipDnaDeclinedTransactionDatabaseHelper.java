package com.EvbeVan.iProcess.chipdna2;

import android.database.Cursor;

import java.util.List;

import kotlin.f0.d.j;

import p.b.a.c.k_2;

import com.EvbeVan.iProcess.database.ReactiveDao;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;

/**
 * Declined-transaction storage keyed by transaction_id, so deleteById takes the transaction id,
 * not a numeric row id.
 */
public abstract class ChipDnaDeclinedTransactionDatabaseHelper extends ReactiveDao<ChipDnaDeclinedTransaction> {
    @Override
    public String getTableName() {
        return "ChipDnaDeclinedTransaction";
    }

    @Override
    public String getIdColumn() {
        return "transaction_id";
    }

    @Override
    public ChipDnaDeclinedTransaction readOne(Cursor cursor) {
        j.c(cursor, "cursor");

        return k_2.d(cursor, ChipDnaDeclinedTransactionMapper.INSTANCE);
    }

    @Override
    public List<ChipDnaDeclinedTransaction> readAll(Cursor cursor) {
        j.c(cursor, "cursor");

        return k_2.c(cursor, ChipDnaDeclinedTransactionMapper.INSTANCE);
    }

    /**
     * Returns a deferred insert. The implementation stores dateUtc as parsed epoch milliseconds.
     */
    public abstract l.a.b_2 insert(TransactionDatabaseHelper databaseHelper, String transactionId, String dateUtc);
}
