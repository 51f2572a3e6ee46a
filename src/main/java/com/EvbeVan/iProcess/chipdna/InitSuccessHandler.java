package com.EvbeVan.iProcess.chipdna;

import l.a.e0.g;

/**
 * Publishes every initialization outcome, so a failed attempt makes observeIsReady report false.
 */
final class InitSuccessHandler implements g<Boolean> {
    public static final InitSuccessHandler INSTANCE = new InitSuccessHandler();

    @Override
    public final void f(Boolean success) {
        if (success) {
            r.a.a.j("ChipDna - initialization: Success");
            ChipDnaInitializer.getInitStatusProcessor().o0(Boolean.TRUE);
        } else {
            r.a.a.j("ChipDna - initialization: Error");
            ChipDnaInitializer.getInitStatusProcessor().o0(Boolean.FALSE);
        }
    }
}
