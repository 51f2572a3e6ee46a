package com.EvbeVan.iProcess.m.e.transaction;

import android.database.Cursor;

import java.util.List;

import kotlin.f0.c.l_2;
import kotlin.f0.d.j;
import kotlin.f0.d.k_2;

/**
 * Maps the cursor's rows to Transactions through TransactionDetailsMapper, the same mapper
 * TransactionTable uses in readAll.
 */
final class TransactionsCursorMapper
extends k_2<List<? extends Transaction>>
implements l_2<Cursor, List<? extends Transaction>> {
    public static final TransactionsCursorMapper INSTANCE = new TransactionsCursorMapper();

    TransactionsCursorMapper() {
        super(1);
    }

    @Override
    public final List<Transaction> w(Cursor $receiver) {
        j.c($receiver, "$receiver");
        return p.b.a.c.k_2.c($receiver, TransactionDetailsMapper.INSTANCE);
    }
}
