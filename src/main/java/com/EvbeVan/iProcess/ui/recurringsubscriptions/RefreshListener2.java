package com.EvbeVan.iProcess.ui.recurringsubscriptions;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Runs the wrapped action once per callback from the layout. It keeps no other state, and action
 * must be non-null.
 */
final class RefreshListener2 implements SwipeRefreshLayout.j {
    private final kotlin.f0.c.a action;

    @Override
    public final void a() {
        this.action.invoke();
    }

    RefreshListener2(kotlin.f0.c.a action) {
        this.action = action;
    }
}
