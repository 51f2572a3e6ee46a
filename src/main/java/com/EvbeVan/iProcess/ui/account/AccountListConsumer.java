/*
 * Stateless RxJava consumer that takes each emitted list of account and credential pairs and hands
 * it to the shared AccountAdapter singleton.
 */
package com.EvbeVan.iProcess.ui.account;

import com.EvbeVan.iProcess.accounts.storage.Account;
import com.EvbeVan.iProcess.accounts.storage.AccountCredentials;

import java.util.List;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;

final class AccountListConsumer<T> implements Consumer<List<Pair<Account, AccountCredentials>>> {

	public static final AccountListConsumer INSTANCE;

	public final void accept(List<Pair<Account, AccountCredentials>> it) {
		AccountListController.AccountAdapter adapter = AccountListController.AccountAdapter.INSTANCE;
		// A null list throws here, before the adapter keeps it; setAccounts then replaces the
		// adapter's static list and redraws every row.
		Intrinsics.checkExpressionValueIsNotNull(it, "it");
		adapter.setAccounts(it);
	}

	static {
		AccountListConsumer consumer = new AccountListConsumer();
		INSTANCE = consumer;
	}
}
