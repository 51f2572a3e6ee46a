/*
 * Turns a fetched RemoteTransaction into the local Action that represents it, as the final map
 * step of syncTransaction. It first stores the transaction through the database helper when the id
 * is not yet known. Then it runs the declined-transaction task, looks up the actions recorded for
 * the same id, and returns the primary one. All inputs are fixed at construction, so one instance
 * serves one transaction id.
 */
package com.EvbeVan.iProcess.sync;

import android.database.sqlite.SQLiteDatabase;

import com.EvbeVan.iProcess.data.remote.obj.RemoteTransaction;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.actions.Action;
import com.EvbeVan.iProcess.actions.ActionDatabaseHelper;
import com.EvbeVan.iProcess.actions.TransactionType;
import com.EvbeVan.iProcess.chipdna2.Task;
import com.EvbeVan.iProcess.m.e.transaction.TransactionDbKt;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import io.reactivex.functions.Function;

final class TransactionMapper<T, R> implements Function
{
    final TransactionDatabaseHelper databaseHelper;
    /**
     * Used both for the existence check and for matching actions; it comes from the caller, not
     * from the fetched transaction.
     */
    final String transactionId;
    /**
     * These percentages are passed unchanged to storeTransaction.
     */
    final BigDecimal manualTaxPercentage;
    final BigDecimal manualSurchargePercentage;
    final BigDecimal manualTipPercentage;
    final Task chipDnaDeclinedTransactionService;
    final ActionDatabaseHelper actionNotifier;
    
    TransactionMapper(final TransactionDatabaseHelper databaseHelper, final String transactionId, final BigDecimal manualTaxPercentage, final BigDecimal manualSurchargePercentage, final BigDecimal manualTipPercentage, final Task chipDnaDeclinedTransactionService, final ActionDatabaseHelper actionNotifier) {
        this.databaseHelper = databaseHelper;
        this.transactionId = transactionId;
        this.manualTaxPercentage = manualTaxPercentage;
        this.manualSurchargePercentage = manualSurchargePercentage;
        this.manualTipPercentage = manualTipPercentage;
        this.chipDnaDeclinedTransactionService = chipDnaDeclinedTransactionService;
        this.actionNotifier = actionNotifier;
    }
    
    public final Action apply(final RemoteTransaction remoteTransaction) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(remoteTransaction, "transaction");
        // Stores the remote transaction unless it is already known locally
        final class StoreTransactionBlock extends Lambda implements kotlin.jvm.functions.Function1 {
            StoreTransactionBlock() {
                super(1);
            }

            public final void invoke(final SQLiteDatabase sqLiteDatabase) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(sqLiteDatabase, "$receiver");
                // The existence check goes through the helper rather than the open sqLiteDatabase.
                // A known id means the fetched data is not written again.
                if (!TransactionDbKt.checkTransactionExist(TransactionMapper.this.databaseHelper, TransactionMapper.this.transactionId)) {
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object)remoteTransaction, "transaction");
                    TransactionDbKt.storeTransaction(sqLiteDatabase, remoteTransaction, TransactionMapper.this.manualTaxPercentage, TransactionMapper.this.manualSurchargePercentage, TransactionMapper.this.manualTipPercentage);
                }
            }

            @Override
            public Object invoke(Object o) {
                invoke((SQLiteDatabase) o);
                return Unit.INSTANCE;
            }
        }
        this.databaseHelper.use(new StoreTransactionBlock());
        // Called after the store block has returned and before actions are looked up.
        this.chipDnaDeclinedTransactionService.run();
        final class MatchesTransactionId extends Lambda implements kotlin.jvm.functions.Function1 {
            MatchesTransactionId() {
                super(1);
            }

            public final boolean invoke(final Action action) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull((Object)action, "it");
                return kotlin.jvm.internal.Intrinsics.areEqual((Object)action.getTransactionId(), (Object)TransactionMapper.this.transactionId);
            }

            @Override
            public Object invoke(Object o) {
                return invoke((Action) o);
            }
        }
        // findWhere yields the actions whose transaction id equals this.transactionId, and the
        // search below keeps that list's order.
        final List where = this.actionNotifier.findWhere(this.databaseHelper, new MatchesTransactionId());
        // The primary action is a sale, credit or capture, or an auth that has no capture yet
        for (final Action next : (List<Action>)where) {
            // hasCapture scans the whole list, not just next, so it has the same value on every
            // pass.
            final List<Action> list = (List<Action>)where;
            final boolean empty = list instanceof Collection && list.isEmpty();
            boolean hasCapture = false;
            search: {
                if (!empty) {
                    for (final Action action : list) {
                        if (action.getType() == TransactionType.CAPTURE) {
                            hasCapture = true;
                            break search;
                        }
                    }
                }
                hasCapture = false;
            }
            // The first qualifying action wins. [AUTH, CAPTURE] gives hasCapture true, so AUTH is
            // skipped and CAPTURE is returned. [AUTH] alone returns the AUTH, and [SALE, AUTH]
            // returns the SALE.
            switch (next.getType()) {
                case SALE:
                case CREDIT:
                case CAPTURE: {
                    return next;
                }
                case AUTH: {
                    if (!hasCapture) {
                        return next;
                    }
                    continue;
                }
                // Any other type is never treated as primary.
                default: {
                    continue;
                }
            }
        }
        // Reached when no action qualifies, including an empty list. Inside RxJava's map, this
        // exception ends the Maybe with an error.
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }

    @Override
    public Object apply(Object o) {
        return apply((RemoteTransaction) o);
    }
}
