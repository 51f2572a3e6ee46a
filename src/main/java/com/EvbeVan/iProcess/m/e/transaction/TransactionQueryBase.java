package com.EvbeVan.iProcess.m.e.transaction;

import java.util.List;

import com.EvbeVan.iProcess.core.database.ReactiveDao;
import com.EvbeVan.iProcess.core.database.TransactionDatabaseHelper;

import l.a.v;

/**
 * Transaction DAO base that adds a lookup of the transactions tied to one transaction id.
 */
public abstract class TransactionQueryBase
extends ReactiveDao<Transaction> {
    public abstract v<List<Transaction>> observeTransactions(TransactionDatabaseHelper databaseHelper, String transactionId);
}
