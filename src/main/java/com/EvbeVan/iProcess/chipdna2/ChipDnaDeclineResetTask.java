/*
 * Marks the newest action of each ChipDNA declined transaction as unsuccessful, then deletes that
 * declined record. run first reads every declined record into a list of transaction ids. For each
 * id it fetches the matching actions through findWhere with MatchTransactionIdPredicate, picks the
 * one with the latest date, sets its success flag to false, and deletes the record by transaction
 * id. Records whose transaction has no action are skipped and kept. All three helpers are passed
 * in through the constructor, and every call uses the same TransactionDatabaseHelper.
 */
package com.EvbeVan.iProcess.chipdna2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.EvbeVan.iProcess.actions.Action;
import com.EvbeVan.iProcess.actions.ActionDatabaseHelper;
import com.EvbeVan.iProcess.database.ReactiveDao;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import kotlin.collections.CollectionsKt;

public final class ChipDnaDeclineResetTask extends Task {
    private final TransactionDatabaseHelper databaseHelper;
    private final ActionDatabaseHelper actionDatabaseHelper;
    private final ChipDnaDeclinedTransactionDatabaseHelper chipDnaDatabaseHelper;

    @Override
    public void run() {
        Iterable iterable = ReactiveDao.getAllSynchronouslyDefault(this.chipDnaDatabaseHelper, this.databaseHelper, 0, 0, null, 14, null);
        // Copies only the transaction ids into a new list, presized to the source size, or 10 when
        // the source is not a Collection; later deletions therefore do not affect this iteration.
        Collection collection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));

        for (Object resolvedAction : iterable) {
            ChipDnaDeclinedTransaction o = (ChipDnaDeclinedTransaction) resolvedAction;
            collection.add(o.getTransactionId());
        }

        Iterator iterator = ((Iterable) collection).iterator();

        // Marks the latest action of each declined transaction as unsuccessful and drops the declined entry
        while (iterator.hasNext()) {
            checkTransaction:
            {
                final String transactionId = (String) iterator.next();
                // Fetches the actions whose transaction id equals this one.
                Iterable actions = this.actionDatabaseHelper.findWhere(this.databaseHelper, new MatchTransactionIdPredicate(transactionId));
                Iterator actionIterator = actions.iterator();
                Object latest = null;
                // A hand-written max by date: a single action is taken directly, and otherwise the
                // strict comparison keeps the first of any tied dates, so dates 5, 9, 9 select the
                // first 9.
                if (actionIterator.hasNext()) {
                    Object o = actionIterator.next();
                    if (!actionIterator.hasNext()) {
                        latest = o;
                    } else {
                        Action obj = (Action) o;
                        long maxValue = obj.getDate();

                        do {
                            Object other = actionIterator.next();
                            Action action = (Action) other;
                            long date = action.getDate();
                            if (maxValue < date) {
                                o = other;
                                maxValue = date;
                            }
                        } while (actionIterator.hasNext());

                        latest = o;
                    }
                }

                Action latestAction = (Action) latest;
                // No action exists for the transaction, so the declined record is not deleted and
                // is checked again on the next run.
                if (latestAction == null) {
                    break checkTransaction;
                }

                ActionDatabaseHelper actionHelper = this.actionDatabaseHelper;
                TransactionDatabaseHelper database = this.databaseHelper;
                long actionId = latestAction.getActionId();
                // The action is flagged before the record is deleted, so a record is removed only
                // after its action has been marked.
                actionHelper.setActionSuccess(database, actionId, false);
                this.chipDnaDatabaseHelper.deleteById(this.databaseHelper, transactionId);
            }
        }

    }

    public ChipDnaDeclineResetTask(TransactionDatabaseHelper databaseHelper, ActionDatabaseHelper actionDatabaseHelper, ChipDnaDeclinedTransactionDatabaseHelper chipDnaDeclinedTransactionDatabaseHelper) {
        super();
        Intrinsics.checkParameterIsNotNull(databaseHelper, "databaseHelper");
        Intrinsics.checkParameterIsNotNull(actionDatabaseHelper, "actionDatabaseHelper");
        Intrinsics.checkParameterIsNotNull(chipDnaDeclinedTransactionDatabaseHelper, "chipDnaDeclinedTransactionDatabaseHelper");
        this.databaseHelper = databaseHelper;
        this.actionDatabaseHelper = actionDatabaseHelper;
        this.chipDnaDatabaseHelper = chipDnaDeclinedTransactionDatabaseHelper;
    }

    /**
     * Predicate for findWhere; Intrinsics.areEqual compares the transaction ids and treats two
     * nulls as equal.
     */
    static final class MatchTransactionIdPredicate extends Lambda implements Function1 {
        final String transactionId;

        public boolean matches(Action it) {
            Intrinsics.checkParameterIsNotNull(it, "it");

            return Intrinsics.areEqual(it.getTransactionId(), this.transactionId);
        }

        @Override
        public Object invoke(Object o) {
            return matches((Action) o);
        }

        MatchTransactionIdPredicate(String transactionId) {
            super(1);
            this.transactionId = transactionId;
        }
    }
}
