package com.EvbeVan.iProcess.widget;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapts a one-argument function to a click listener. The clicked view is passed to invoke and the
 * result is ignored.
 */
final class FunctionClickListener implements View.OnClickListener {
    private final Function1 onClickCallback;

    FunctionClickListener(Function1 l_2) {
        this.onClickCallback = l_2;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkExpressionValueIsNotNull(this.onClickCallback.invoke(view), "invoke(...)");
    }
}
