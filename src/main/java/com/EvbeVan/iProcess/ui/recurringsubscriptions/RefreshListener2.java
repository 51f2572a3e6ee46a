/*
 * Adapts a Kotlin no-argument function to SwipeRefreshLayout's refresh callback. Each refresh
 * gesture calls the stored action once and ignores what it returns.
 */
package com.EvbeVan.iProcess.ui.recurringsubscriptions;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

final class RefreshListener2 implements SwipeRefreshLayout.OnRefreshListener {
    private final kotlin.jvm.functions.Function0 action;

    @Override
    public final void onRefresh() {
        this.action.invoke();
    }

    RefreshListener2(kotlin.jvm.functions.Function0 action) {
        this.action = action;
    }
}
