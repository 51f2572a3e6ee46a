/*
 * Helpers on `TransactionDatabaseHelper` for the Customers table. Two of them run a singleton
 * query through `helper.use` and return the newest or oldest "updated" time, or null when there is
 * no row. The third returns every customer as an Rx `Flowable` list read through `CustomerTable`.
 */
package com.EvbeVan.iProcess.customers;

import com.EvbeVan.iProcess.database.ReactiveDao;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Flowable;

public final class CustomerQueriesKt {
    public static final Long getNewestCustomerDate(TransactionDatabaseHelper helper) {
        Intrinsics.checkParameterIsNotNull(helper, "$this$getNewestCustomerDate");
        // Returns null when the table is empty, because the reader uses `parseOpt`.
        return helper.use(NewestCustomerDateQuery.INSTANCE);
    }

    public static final Long getOldestCustomerDate(TransactionDatabaseHelper helper) {
        Intrinsics.checkParameterIsNotNull(helper, "$this$getOldestCustomerDate");
        return helper.use(OldestCustomerDateQuery.INSTANCE);
    }

    public static final Flowable<List<Customer>> getCustomers(TransactionDatabaseHelper helper) {
        Intrinsics.checkParameterIsNotNull(helper, "$this$getCustomers");
        // Leaves the three optional query arguments at their defaults.
        return ReactiveDao.getAllDefault(CustomerTable.INSTANCE, helper, 0, 0, null, 14, null);
    }
}
