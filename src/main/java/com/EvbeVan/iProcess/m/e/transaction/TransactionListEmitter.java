/*
 * Supplies a Single with the Transaction rows whose original_transaction_id equals a given id.
 * TransactionTable.observeTransactions creates it with a database helper and that id. On each
 * subscription it runs the query through the helper's use, TransactionsCursorMapper turns the
 * cursor into Transaction objects, and the list goes to onSuccess.
 */
package com.EvbeVan.iProcess.m.e.transaction;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

final class TransactionListEmitter<T>
        implements SingleOnSubscribe<List<Transaction>> {
    /**
     * Both values are fixed at construction and read on every subscription.
     */
    final TransactionDatabaseHelper databaseHelper;
    final String transactionId;

    TransactionListEmitter(TransactionDatabaseHelper databaseHelper, String transactionId) {
        this.databaseHelper = databaseHelper;
        this.transactionId = transactionId;
    }

    @Override
    public final void subscribe(final SingleEmitter<List<Transaction>> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");

        // The local class captures transactionId from the enclosing emitter for the where clause.
        final class TransactionsQuery
        extends Lambda<List<? extends Transaction>>
        implements Function1<SQLiteDatabase, List<? extends Transaction>> {
            TransactionsQuery() {
                super(1);
            }

            @Override
            public final List<Transaction> invoke(SQLiteDatabase $receiver) {
                Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
                // The projection names 30 columns, including cash_discount, so the mapper gets
                // the cash discount from this query. transactionId is bound as an argument.
                return (List) org.jetbrains.anko.db.DatabaseKt.select($receiver, "Transactions")
                        .columns("id", "transaction_id", "original_transaction_id", "order_id", "order_description", "first_name", "last_name", "address_1", "address_2", "cc_number", "city", "state", "postal_code", "country", "email", "phone", "customer_id", "cc_exp", "tax", "currency_code", "surcharge", "tip", "signature", "cc_type", "merchant_defined_fields", "auth_code", "tax_override", "surcharge_override", "tip_override", "cash_discount").whereSimple("Transactions.original_transaction_id= ?", transactionId).exec(TransactionsCursorMapper.INSTANCE);
            }
        }
        // The mapped list, which is empty when nothing matches, is emitted exactly once through
        // onSuccess.
        it.onSuccess((List) databaseHelper.use(new TransactionsQuery()));
    }
}
