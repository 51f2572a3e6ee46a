/*
 * Adapts a Kotlin Function1 into an Android click listener, passing the clicked view as the
 * argument and ignoring the return value.
 */
package com.EvbeVan.iProcess.ui.tip;

import android.view.View;
import kotlin.jvm.functions.Function1;

final class FunctionClickListener implements View.OnClickListener {
	private final Function1 listener;

	FunctionClickListener(Function1 listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(View view) {
		this.listener.invoke(view);
	}
}
