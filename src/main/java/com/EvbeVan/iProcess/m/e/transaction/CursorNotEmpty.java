package com.EvbeVan.iProcess.m.e.transaction;

import android.database.Cursor;

import kotlin.f0.c.l_2;
import kotlin.f0.d.j;
import kotlin.f0.d.k_2;

/**
 * Cursor reader that returns true when the cursor has at least one row and false when it has none.
 */
final class CursorNotEmpty
extends k_2
implements l_2 {
    public static final CursorNotEmpty INSTANCE = new CursorNotEmpty();

    CursorNotEmpty() {
        super(1);
    }

    public final boolean hasRows(Cursor $receiver) {
        j.c($receiver, "$receiver");
        return $receiver.getCount() > 0;
    }

    @Override
    public Object w(Object o) {
        return hasRows((Cursor) o);
    }
}
