package com.EvbeVan.iProcess;

import l.a.e0.l_2;

final class ResumedFilter<T> implements l_2<Boolean> {
    public static final ResumedFilter INSTANCE = new ResumedFilter();

    public final boolean a(Boolean it) {
        return it;
    }

    ResumedFilter () {
    }
}
