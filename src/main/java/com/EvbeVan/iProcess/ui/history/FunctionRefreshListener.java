package com.EvbeVan.iProcess.ui.history;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kotlin.f0.d.j;

/**
 * Adapts a no-argument function to the swipe-refresh listener. Each swipe invokes it once.
 */
final class FunctionRefreshListener implements SwipeRefreshLayout.j {
    private final kotlin.f0.c.a callback;

    FunctionRefreshListener(kotlin.f0.c.a function) {
        this.callback = function;
    }

    @Override
    public final void a() {
        j.b(this.callback.invoke(), "invoke(...)");
    }
}
