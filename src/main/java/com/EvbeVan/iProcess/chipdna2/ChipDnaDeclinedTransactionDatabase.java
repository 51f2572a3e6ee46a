/*
 * Inserts ChipDNA declined-transaction records through one shared instance. insert returns a
 * Completable built with Completable.create, so nothing is written until subscription. On each
 * subscription, InsertChipDnaDeclinedTransaction runs a single-row insert of the transaction id
 * and parsed date through use, then completes.
 */
package com.EvbeVan.iProcess.chipdna2;

import android.database.sqlite.SQLiteDatabase;

import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.export.CardUtilsKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.TuplesKt;
import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import org.jetbrains.anko.db.DatabaseKt;

public final class ChipDnaDeclinedTransactionDatabase extends ChipDnaDeclinedTransactionDatabaseHelper {
    /**
     * Sole instance, because the constructor is private.
     */
    public static final ChipDnaDeclinedTransactionDatabase instance = new ChipDnaDeclinedTransactionDatabase();

    private ChipDnaDeclinedTransactionDatabase() {
    }

    @Override
    public Completable insert(TransactionDatabaseHelper databaseHelper, String transactionId, String dateUtc) {
        Intrinsics.checkParameterIsNotNull(databaseHelper, "databaseHelper");
        Intrinsics.checkParameterIsNotNull(transactionId, "transactionId");
        Intrinsics.checkParameterIsNotNull(dateUtc, "dateUtc");

        // Each subscription runs the insert again, so subscribing twice writes two rows.
        Completable completable = Completable.create(new InsertChipDnaDeclinedTransaction(databaseHelper, transactionId, dateUtc));
        Intrinsics.checkExpressionValueIsNotNull(completable, "Completable.create {\n   \u2026    it.onComplete()\n    }");
        return completable;
    }

    static final class InsertChipDnaDeclinedTransaction implements CompletableOnSubscribe {
        final TransactionDatabaseHelper databaseHelper;
        final String transactionId;
        final String dateUtc;

        @Override
        public final void subscribe(CompletableEmitter it) {
            Intrinsics.checkParameterIsNotNull(it, "it");

            class InsertRow extends Lambda implements Function1 {
                InsertRow() {
                    super(1);
                }

                public long execute(SQLiteDatabase $receiver) {
                    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");

                    // Returns the new row id from Anko's insert; the caller does not read it.
                    return DatabaseKt.insert($receiver, "ChipDnaDeclinedTransaction",
                            TuplesKt.to("transaction_id", transactionId),
                            TuplesKt.to("date", CardUtilsKt.parseDate(dateUtc).getTime())
                    );
                }

                @Override
                public Object invoke(Object o) {
                    return execute((SQLiteDatabase) o);
                }
            }

            this.databaseHelper.use(new InsertRow());
            // Called only after use has returned.
            it.onComplete();
        }

        InsertChipDnaDeclinedTransaction(TransactionDatabaseHelper databaseHelper, String transactionId, String dateUtc) {
            this.databaseHelper = databaseHelper;
            this.transactionId = transactionId;
            this.dateUtc = dateUtc;
        }
    }
}
