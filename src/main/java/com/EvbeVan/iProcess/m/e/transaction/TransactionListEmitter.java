package com.EvbeVan.iProcess.m.e.transaction;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import kotlin.f0.c.l_2;
import kotlin.f0.d.j;
import kotlin.f0.d.k_2;

import com.EvbeVan.iProcess.core.database.TransactionDatabaseHelper;

import l.a.w;
import l.a.y;

/**
 * Looks up the Transactions rows whose original_transaction_id equals transactionId and passes the
 * resulting list to the callback's argument.
 */
final class TransactionListEmitter<T>
        implements y<List<Transaction>> {
    final TransactionDatabaseHelper databaseHelper;
    final String transactionId;

    TransactionListEmitter(TransactionDatabaseHelper databaseHelper, String transactionId) {
        this.databaseHelper = databaseHelper;
        this.transactionId = transactionId;
    }

    @Override
    public final void a(final w<List<Transaction>> it) {
        j.c(it, "it");

        final class TransactionsQuery
        extends k_2<List<? extends Transaction>>
        implements l_2<SQLiteDatabase, List<? extends Transaction>> {
            TransactionsQuery() {
                super(1);
            }

            @Override
            public final List<Transaction> w(SQLiteDatabase $receiver) {
                j.c($receiver, "$receiver");
                // The projection names 29 columns and leaves out cash_discount, so the mapper gets
                // no cash discount from this query. transactionId is bound as an argument.
                return p.b.a.c.c_2.i($receiver, "Transactions")
                        .b("id", "transaction_id", "original_transaction_id", "order_id", "order_description", "first_name", "last_name", "address_1", "address_2", "cc_number", "city", "state", "postal_code", "country", "email", "phone", "customer_id", "cc_exp", "tax", "currency_code", "surcharge", "tip", "signature", "cc_type", "merchant_defined_fields", "auth_code", "tax_override", "surcharge_override", "tip_override").k("Transactions.original_transaction_id= ?", transactionId).d(TransactionsCursorMapper.INSTANCE);
            }
        }
        // Runs the query through databaseHelper.query and hands its result to it.
        it.d(databaseHelper.query(new TransactionsQuery()));
    }
}
