package com.EvbeVan.iProcess.m.e.transaction;

import android.database.sqlite.SQLiteDatabase;

import kotlin.f0.c.l_2;
import kotlin.f0.d.j;
import kotlin.f0.d.k_2;

/**
 * Largest date across every Actions row, with no transaction filter. MaxDateReader turns a missing
 * value into 0.
 */
final class NewestActionTimeQuery
extends k_2
implements l_2 {
    public static final NewestActionTimeQuery INSTANCE = new NewestActionTimeQuery();

    NewestActionTimeQuery() {
        super(1);
    }

    public final long queryNewest(SQLiteDatabase $receiver) {
        j.c($receiver, "$receiver");
        return ((Number) p.b.a.c.c_2.i($receiver, "Actions").a("MAX(date)").f(1).d(MaxDateReader.INSTANCE)).longValue();
    }

    @Override
    public Object w(Object o) {
        return queryNewest((SQLiteDatabase) o);
    }
}
