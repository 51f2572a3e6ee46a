package com.EvbeVan.iProcess.chipdna2;

import android.database.sqlite.SQLiteDatabase;

import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.export.CardUtilsKt;

import kotlin.f0.c.l_2;
import kotlin.f0.d.j;
import kotlin.f0.d.k_2;
import kotlin.u;

/**
 * Singleton. Writes happen only when the object returned by insert is run.
 */
public final class ChipDnaDeclinedTransactionDatabase extends ChipDnaDeclinedTransactionDatabaseHelper {
    public static final ChipDnaDeclinedTransactionDatabase instance = new ChipDnaDeclinedTransactionDatabase();

    private ChipDnaDeclinedTransactionDatabase() {
    }

    @Override
    public l.a.b_2 insert(TransactionDatabaseHelper databaseHelper, String transactionId, String dateUtc) {
        j.c(databaseHelper, "databaseHelper");
        j.c(transactionId, "transactionId");
        j.c(dateUtc, "dateUtc");

        // Nothing is written here. InsertChipDnaDeclinedTransaction.a performs the insert when
        // run.
        l.a.b_2 completable = l.a.b_2.b(new InsertChipDnaDeclinedTransaction(databaseHelper, transactionId, dateUtc));
        j.b(completable, "Completable.create {\n   \u2026    it.onComplete()\n    }");
        return completable;
    }

    static final class InsertChipDnaDeclinedTransaction implements l.a.e_2 {
        final TransactionDatabaseHelper databaseHelper;
        final String transactionId;
        final String dateUtc;

        @Override
        public final void a(l.a.c_2 it) {
            j.c(it, "it");

            class InsertRow extends k_2 implements l_2 {
                InsertRow() {
                    super(1);
                }

                public long execute(SQLiteDatabase $receiver) {
                    j.c($receiver, "$receiver");

                    // The date column holds the parsed dateUtc as milliseconds from getTime(). The
                    // returned row id is discarded by the caller.
                    return p.b.a.c.c_2.g($receiver, "ChipDnaDeclinedTransaction",
                            u.a("transaction_id", transactionId),
                            u.a("date", CardUtilsKt.parseDate(dateUtc).getTime())
                    );
                }

                @Override
                public Object w(Object o) {
                    return execute((SQLiteDatabase) o);
                }
            }

            this.databaseHelper.inTransaction(new InsertRow());
            // Completion is signalled only after the insert transaction returns. If the insert
            // throws, this line is not reached.
            it.b();
        }

        InsertChipDnaDeclinedTransaction(TransactionDatabaseHelper databaseHelper, String transactionId, String dateUtc) {
            this.databaseHelper = databaseHelper;
            this.transactionId = transactionId;
            this.dateUtc = dateUtc;
        }
    }
}
