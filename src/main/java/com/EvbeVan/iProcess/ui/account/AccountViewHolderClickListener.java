/*
 * Click listener for an account row that passes its stored account to the select handler captured
 * at bind time.
 */
package com.EvbeVan.iProcess.ui.account;

import android.view.View;

import com.EvbeVan.iProcess.accounts.storage.Account;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class AccountViewHolderClickListener implements View.OnClickListener {

	final Function1<? super Account, Unit> listener;

	final Account account;

	AccountViewHolderClickListener(final Function1<? super Account, Unit> listener, final Account account) {
		this.listener = listener;
		this.account = account;
	}

	public final void onClick(View it) {
		Function1 listener = this.listener;
		// Taps are ignored when no handler was set, such as after onDestroyView cleared it.
		if (listener != null) {
			Unit result = (Unit) listener.invoke(this.account);
		}
	}
}
