/*
 * Click listener for the add row that calls the captured handler, and does nothing if the handler
 * is null.
 */
package com.EvbeVan.iProcess.ui.account;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final class AddClickListener implements View.OnClickListener {

	final Function0<Unit> listener;

	AddClickListener(final Function0<Unit> listener) {
		this.listener = listener;
	}

	public final void onClick(View it) {
		Function0 listener = this.listener;
		if (listener != null) {
			Unit result = (Unit) listener.invoke();
		}
	}
}
