/*
 * Brings one transaction from the server into the local database and reports its primary Action,
 * and separately saves sale data onto a stored transaction. syncTransaction chains the API request
 * through RemoteTransactionFilter, RemoteTransactionExtractor and TransactionMapper. A response
 * without a transaction ends empty; one with a transaction is stored if new and resolved to an
 * Action; a lack of qualifying actions ends in error. syncTransactionWithDefaults fills omitted
 * percentages with zero.
 */
package com.EvbeVan.iProcess.sync;

import android.database.sqlite.SQLiteDatabase;

import com.EvbeVan.iProcess.di.ApiRequests;
import com.EvbeVan.iProcess.settings.SaleData;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.actions.Action;
import com.EvbeVan.iProcess.actions.ActionDatabaseHelper;
import com.EvbeVan.iProcess.chipdna2.Task;
import com.EvbeVan.iProcess.m.e.transaction.TransactionDbKt;

import java.math.BigDecimal;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import io.reactivex.Maybe;

public final class TransactionSync {
    public static final Maybe<Action> syncTransaction(final ApiRequests apiService, final TransactionDatabaseHelper databaseHelper, final ActionDatabaseHelper actionNotifier, final Task chipDnaDeclinedTransactionService, final String transactionId, final BigDecimal manualTaxPercentage, final BigDecimal manualSurchargePercentage, final BigDecimal manualTipPercentage) {
        Intrinsics.checkParameterIsNotNull(apiService, "apiService");
        Intrinsics.checkParameterIsNotNull(databaseHelper, "databaseHelper");
        Intrinsics.checkParameterIsNotNull(actionNotifier, "actionNotifier");
        Intrinsics.checkParameterIsNotNull(chipDnaDeclinedTransactionService, "chipDnaDeclinedTransactionService");
        Intrinsics.checkParameterIsNotNull(transactionId, "transactionId");
        Intrinsics.checkParameterIsNotNull(manualTaxPercentage, "manualTaxPercentage");
        Intrinsics.checkParameterIsNotNull(manualSurchargePercentage, "manualSurchargePercentage");
        Intrinsics.checkParameterIsNotNull(manualTipPercentage, "manualTipPercentage");
        // The database store, task run and action search all happen inside the mapper, so they run
        // only when a response carrying a transaction arrives. The second string is passed to
        // getSingleTransaction alongside the id.
        final Maybe<Action> result = apiService.getSingleTransaction(transactionId, "getTransaction - SyncHelper").filter(RemoteTransactionFilter.INSTANCE).map(RemoteTransactionExtractor.INSTANCE).map(new TransactionMapper<Object, Object>(databaseHelper, transactionId, manualTaxPercentage, manualSurchargePercentage, manualTipPercentage, chipDnaDeclinedTransactionService, actionNotifier));
        Intrinsics.checkExpressionValueIsNotNull(result, "apiService\n        .getT\u2026  primaryAction\n        }");
        return result;
    }
    
    public static Maybe syncTransactionWithDefaults(final ApiRequests apiRequests, final TransactionDatabaseHelper transactionDatabaseHelper, final ActionDatabaseHelper actionDatabaseHelper, final Task task, final String s, BigDecimal zero, BigDecimal zero2, BigDecimal zero3, final int n, final Object o) {
        // Bits 0x20, 0x40 and 0x80 of n mark the tax, surcharge and tip percentages (the sixth to
        // eighth parameters) as omitted. For example, n = 0xA0 zeroes tax and tip and keeps the
        // given surcharge.
        if ((n & 0x20) != 0x0) {
            zero = BigDecimal.ZERO;
            Intrinsics.checkExpressionValueIsNotNull((Object)zero, "BigDecimal.ZERO");
        }
        if ((n & 0x40) != 0x0) {
            zero2 = BigDecimal.ZERO;
            Intrinsics.checkExpressionValueIsNotNull((Object)zero2, "BigDecimal.ZERO");
        }
        if ((n & 0x80) != 0x0) {
            zero3 = BigDecimal.ZERO;
            Intrinsics.checkExpressionValueIsNotNull((Object)zero3, "BigDecimal.ZERO");
        }
        return syncTransaction(apiRequests, transactionDatabaseHelper, actionDatabaseHelper, task, s, zero, zero2, zero3);
    }
    
    /**
     * Unlike syncTransaction, this returns nothing and is not deferred to a subscriber; the work
     * is handed to databaseHelper.use at call time.
     */
    public static final void saveSaleData(final TransactionDatabaseHelper transactionDatabaseHelper, final String s, final SaleData saleData) {
        Intrinsics.checkParameterIsNotNull(transactionDatabaseHelper, "databaseHelper");
        Intrinsics.checkParameterIsNotNull(s, "transactionId");
        Intrinsics.checkParameterIsNotNull(saleData, "saleData");
        // Writes the sale data onto the stored transaction
        final class UpdateTransactionBlock extends Lambda implements kotlin.jvm.functions.Function1 {
            UpdateTransactionBlock() {
                super(1);
            }

            public final void invoke(final SQLiteDatabase sqLiteDatabase) {
                Intrinsics.checkParameterIsNotNull(sqLiteDatabase, "$receiver");
                TransactionDbKt.updateTransaction(sqLiteDatabase, saleData, s);
            }

            @Override
            public Object invoke(Object o) {
                invoke((SQLiteDatabase) o);
                return Unit.INSTANCE;
            }
        }
        // The update goes only through databaseHelper.use, and nothing is returned to signal
        // whether a row changed.
        transactionDatabaseHelper.use(new UpdateTransactionBlock());
    }
}
