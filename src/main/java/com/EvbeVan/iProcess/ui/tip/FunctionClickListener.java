package com.EvbeVan.iProcess.ui.tip;

import android.view.View;

/**
 * Lets a Kotlin function be used as a click listener; its result is ignored.
 */
final class FunctionClickListener implements View.OnClickListener {
	private final kotlin.f0.c.l_2 listener;

	FunctionClickListener(kotlin.f0.c.l_2 listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(View view) {
		this.listener.w(view);
	}
}
