package com.EvbeVan.iProcess.m.e.transaction;

import android.database.Cursor;

import kotlin.f0.c.l_2;
import kotlin.f0.d.j;
import kotlin.f0.d.k_2;

/**
 * Turns the cursor from the MAX(date) query into a long. A null reading becomes 0L.
 */
final class MaxDateReader
extends k_2
implements l_2 {
    public static final MaxDateReader INSTANCE = new MaxDateReader();

    MaxDateReader() {
        super(1);
    }

    public final long readDateMillis(Cursor $receiver) {
        j.c($receiver, "$receiver");
        Long maxDate = p.b.a.c.k_2.e($receiver, p.b.a.c.k_2.b());
        return maxDate != null ? maxDate : 0L;
    }

    @Override
    public Object w(Object o) {
        return readDateMillis((Cursor) o);
    }
}
