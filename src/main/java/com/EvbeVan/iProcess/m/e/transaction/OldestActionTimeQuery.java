package com.EvbeVan.iProcess.m.e.transaction;

import android.database.sqlite.SQLiteDatabase;

import kotlin.f0.c.l_2;
import kotlin.f0.d.j;
import kotlin.f0.d.k_2;

/**
 * Smallest date across every Actions row, with no transaction filter. MinDateReader turns a
 * missing value into the current time.
 */
final class OldestActionTimeQuery
extends k_2
implements l_2 {
    public static final OldestActionTimeQuery INSTANCE = new OldestActionTimeQuery();

    OldestActionTimeQuery() {
        super(1);
    }

    public final long queryOldest(SQLiteDatabase $receiver) {
        j.c($receiver, "$receiver");
        return ((Number) p.b.a.c.c_2.i($receiver, "Actions").a("MIN(date)").f(1).d(MinDateReader.INSTANCE)).longValue();
    }

    @Override
    public Object w(Object o) {
        return queryOldest((SQLiteDatabase) o);
    }
}
