/*
 * Adapts a no-argument function to SwipeRefreshLayout's refresh callback. Each swipe invokes the
 * function, and a null return makes the not-null check throw.
 */
package com.EvbeVan.iProcess.ui.history;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kotlin.jvm.internal.Intrinsics;

final class FunctionRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final kotlin.jvm.functions.Function0 callback;

    FunctionRefreshListener(kotlin.jvm.functions.Function0 function) {
        this.callback = function;
    }

    @Override
    public final void onRefresh() {
        Intrinsics.checkExpressionValueIsNotNull(this.callback.invoke(), "invoke(...)");
    }
}
