/*
 * Declares the Actions operations beyond ReactiveDao's generic ones, each taking the
 * TransactionDatabaseHelper to run against; ActionDatabase implements them, and
 * ChipDnaDeclineResetTask depends only on this abstract type.
 */
package com.EvbeVan.iProcess.actions;

import java.util.List;

import com.EvbeVan.iProcess.database.ReactiveDao;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;

import io.reactivex.Flowable;
import io.reactivex.Single;

public abstract class ActionDatabaseHelper extends ReactiveDao<Action> {
    public abstract Flowable<ActionDetail> observeActionDetail(TransactionDatabaseHelper databaseHelper, String actionId);
    public abstract Single<List<Action>> findActionsByTransactionIds(TransactionDatabaseHelper databaseHelper, List<String> transactionIds);
    public abstract void setActionSuccess(TransactionDatabaseHelper databaseHelper, long actionId, boolean success);
}
