/*
 * Writes a page of remote transactions inside one database transaction. The outer block receives
 * an SQLiteDatabase from the helper's use call, opens an Anko transaction on it and runs the inner
 * block. The inner block stores or updates each transaction by its id.
 */
package com.EvbeVan.iProcess.sync;

import android.database.sqlite.SQLiteDatabase;

import com.EvbeVan.iProcess.data.remote.obj.RemoteTransaction;
import com.EvbeVan.iProcess.m.e.transaction.TransactionDbKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class TransactionSaveBlock extends Lambda implements Function1 {
    final List list;
    final TransactionHistorySync sync;

    public final void runInTransaction(SQLiteDatabase receiver) {
        org.jetbrains.anko.db.DatabaseKt.transaction(receiver, new TransactionInsertBlock());
    }

    TransactionSaveBlock(List list, TransactionHistorySync transactionHistorySync) {
        super(1);
        this.list = list;
        this.sync = transactionHistorySync;
    }

    @Override
    public Object invoke(Object o) {
        runInTransaction((SQLiteDatabase) o);
        return Unit.INSTANCE;
    }

    final class TransactionInsertBlock extends Lambda implements Function1 {
        TransactionInsertBlock() {
            super(1);
        }

        public final void runInTransaction(SQLiteDatabase receiver) {
            // A transaction whose id is null is skipped without being written.
            for (RemoteTransaction remoteTransaction : (List<RemoteTransaction>) TransactionSaveBlock.this.list) {
                String transactionId = remoteTransaction.getTransactionId();
                if (transactionId != null) {
                    // Known transactions are updated, new ones are inserted
                    if (!TransactionDbKt.checkTransactionExist(TransactionHistorySync.getDatabase(TransactionSaveBlock.this.sync), transactionId)) {
                        // The trailing null arguments are left to the function's Kotlin default
                        // values.
                        TransactionDbKt.storeTransaction$default(receiver, remoteTransaction, null, null, null, 14, null);
                    } else {
                        TransactionDbKt.updateRemoteTransaction$default(receiver, remoteTransaction, transactionId, null, null, null, 28, null);
                    }
                }
            }
        }

        @Override
        public Object invoke(Object o) {
            runInTransaction((SQLiteDatabase) o);
            return Unit.INSTANCE;
        }
    }
}
