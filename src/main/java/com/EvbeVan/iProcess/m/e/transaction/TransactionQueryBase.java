/*
 * Adds to ReactiveDao one abstract lookup that returns a Single list of transactions for a helper
 * and an id; TransactionTable implements it.
 */
package com.EvbeVan.iProcess.m.e.transaction;

import java.util.List;

import com.EvbeVan.iProcess.database.ReactiveDao;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;

import io.reactivex.Single;

public abstract class TransactionQueryBase
extends ReactiveDao<Transaction> {
    public abstract Single<List<Transaction>> observeTransactions(TransactionDatabaseHelper databaseHelper, String transactionId);
}
