package com.EvbeVan.iProcess.widget;

import android.view.View;

import kotlin.f0.c.l_2;
import kotlin.f0.d.j;

/**
 * Adapts a one-argument function to a click listener. The clicked view is passed to w and the
 * result is ignored.
 */
final class FunctionClickListener implements View.OnClickListener {
    private final l_2 onClickCallback;

    FunctionClickListener(l_2 l_2) {
        this.onClickCallback = l_2;
    }

    @Override
    public final void onClick(View view) {
        j.b(this.onClickCallback.w(view), "invoke(...)");
    }
}
