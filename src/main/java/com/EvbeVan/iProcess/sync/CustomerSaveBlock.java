/*
 * Writes one page of customers to the database in a single SQL transaction. The database helper's
 * use call passes in an SQLiteDatabase, and the outer block opens an Anko transaction on it.
 * Inside that transaction, the inner block hands the captured list and sync to
 * CustomerVaultSync.saveCustomers.
 */
package com.EvbeVan.iProcess.sync;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class CustomerSaveBlock extends Lambda implements Function1 {
    final List list;
    final CustomerVaultSync sync;

    public final void runInTransaction(SQLiteDatabase receiver) {
        org.jetbrains.anko.db.DatabaseKt.transaction(receiver, new InsertBlock());
    }

    CustomerSaveBlock(List list, CustomerVaultSync customerVaultSync) {
        super(1);
        this.list = list;
        this.sync = customerVaultSync;
    }

    @Override
    public Object invoke(Object o) {
        runInTransaction((SQLiteDatabase) o);
        return Unit.INSTANCE;
    }

    final class InsertBlock extends Lambda implements Function1 {
        InsertBlock() {
            super(1);
        }

        public final void runInTransaction(SQLiteDatabase receiver) {
            // Runs inside the Anko transaction, so the page's rows are committed together, and an
            // exception here rolls them all back.
            CustomerVaultSync.saveCustomers(CustomerSaveBlock.this.sync, receiver, CustomerSaveBlock.this.list);
        }

        @Override
        public Object invoke(Object o) {
            runInTransaction((SQLiteDatabase) o);
            return Unit.INSTANCE;
        }
    }
}
