package com.EvbeVan.iProcess.chipdna;

import l.a.e0.g;

/**
 * Only logs. An exception leaves the readiness state as it was.
 */
final class InitErrorHandler implements g<Throwable> {
    public static final InitErrorHandler INSTANCE = new InitErrorHandler();

    @Override
    public final void f(Throwable throwable) {
        r.a.a.k(throwable, "ChipDna - initialization: Error");
    }
}
