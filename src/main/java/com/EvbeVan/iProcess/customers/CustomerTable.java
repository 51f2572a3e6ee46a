/*
 * Binds the `ReactiveDao` base to the "Customers" table with key column "customer_id". Single-row
 * and multi-row cursor reads both go through `CustomerRowMapper` via Anko's parsers.
 */
package com.EvbeVan.iProcess.customers;

import android.database.Cursor;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import com.EvbeVan.iProcess.database.ReactiveDao;

import org.jetbrains.anko.db.SqlParsersKt;

public final class CustomerTable extends ReactiveDao<Customer> {
    public static final CustomerTable INSTANCE = new CustomerTable();

    private CustomerTable() {
    }

    @Override
    public Customer readOne(Cursor cursor) {
        Intrinsics.checkParameterIsNotNull(cursor, "cursor");
        // Anko's `parseOpt` gives null for a cursor with no rows and refuses a cursor holding more
        // than one.
        return SqlParsersKt.parseOpt(cursor, CustomerRowMapper.INSTANCE);
    }

    @Override
    public List<Customer> readAll(Cursor cursor) {
        Intrinsics.checkParameterIsNotNull(cursor, "cursor");
        return SqlParsersKt.parseList(cursor, CustomerRowMapper.INSTANCE);
    }

    @Override
    public String getTableName() {
        return "Customers";
    }

    @Override
    public String getIdColumn() {
        // This must match the "customer_id" key that `CustomerRowMapper` reads the id from.
        return "customer_id";
    }
}
