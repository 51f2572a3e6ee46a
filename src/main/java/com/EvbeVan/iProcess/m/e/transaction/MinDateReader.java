package com.EvbeVan.iProcess.m.e.transaction;

import android.database.Cursor;

import java.util.Date;

import kotlin.f0.c.l_2;
import kotlin.f0.d.j;
import kotlin.f0.d.k_2;

/**
 * Turns the cursor from the MIN(date) query into a long. A null reading becomes the current time
 * in epoch milliseconds.
 */
final class MinDateReader
extends k_2
implements l_2 {
    public static final MinDateReader INSTANCE = new MinDateReader();

    MinDateReader() {
        super(1);
    }

    public final long readDateOrNow(Cursor $receiver) {
        j.c($receiver, "$receiver");
        Long minDate = p.b.a.c.k_2.e($receiver, p.b.a.c.k_2.b());
        return minDate != null ? minDate : new Date().getTime();
    }

    @Override
    public Object w(Object o) {
        return readDateOrNow((Cursor) o);
    }
}
