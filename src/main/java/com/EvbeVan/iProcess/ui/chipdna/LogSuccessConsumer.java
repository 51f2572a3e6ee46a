package com.EvbeVan.iProcess.ui.chipdna;

import com.EvbeVan.iProcess.data.remote.actions.Action;

/**
 * Shared consumer that passes each Action with a success text to r.a.a.a.
 */
final class LogSuccessConsumer<T>
implements l.a.e0.g<Action> {
    public static final LogSuccessConsumer INSTANCE = new LogSuccessConsumer<>();

    @Override
    public final void f(Action action) {
        // The Action is only read here and continues down the chain unchanged.
        r.a.a.a("Transaction successful - action ID = " + action);
    }
}
