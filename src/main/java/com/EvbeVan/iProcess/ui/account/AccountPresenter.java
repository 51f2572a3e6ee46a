/*
 * Presenter for the account list: it turns the stored accounts into a main-thread stream of
 * account and credential pairs and turns row taps into navigation requests. Its fields are filled
 * by AccountPresenterInjector; methods that read one before it is set throw an
 * UninitializedPropertyAccessException naming that field. createAccount and manageAccount only
 * publish NavigationData on screenPublisher.
 */
package com.EvbeVan.iProcess.ui.account;

import com.EvbeVan.iProcess.BaseViewModel;
import com.EvbeVan.iProcess.database.ReactiveDao;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.accounts.storage.Account;
import com.EvbeVan.iProcess.accounts.storage.AccountCredentials;
import com.EvbeVan.iProcess.accounts.storage.AccountTableBase;
import com.EvbeVan.iProcess.accounts.storage.CredentialStore;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.account.AccountSwitcher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.processors.PublishProcessor;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class AccountPresenter extends BaseViewModel {

	/**
	 * Receives navigation requests from createAccount and manageAccount.
	 */
	public PublishProcessor<NavigationHub.NavigationData> screenPublisher;
	public AccountSwitcher syncHelper;
	public AccountTableBase accountNotifier;
	public CredentialStore accountStore;
	public TransactionDatabaseHelper databaseHelper;

	/**
	 * Throws when accountStore was never injected; the return after the throw is never reached.
	 */
	public final CredentialStore getAccountStore() {
		CredentialStore accountStore = this.accountStore;
		if (accountStore != null) {
			return accountStore;
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("accountStore");
			return accountStore;
		}
	}

	public final void createAccount() {
		PublishProcessor screenPublisher = this.screenPublisher;
		if (this.screenPublisher != null) {
			NavigationHub.NavigationData navigationData = new NavigationHub.NavigationData(NavigationHub.Screen.CREATE_ACCOUNT);
			screenPublisher.onNext((Object) navigationData);
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("screenPublisher");
		}
	}

	@NotNull
	public final Observable<List<Pair<Account, AccountCredentials>>> observeAccounts() {
		AccountTableBase accountNotifier = this.accountNotifier;
		if (accountNotifier == null) {
			Intrinsics.throwUninitializedPropertyAccessException("accountNotifier");
		}

		TransactionDatabaseHelper databaseHelper = this.databaseHelper;
		if (databaseHelper == null) {
			Intrinsics.throwUninitializedPropertyAccessException("databaseHelper");
		}

		// Each result from the account table is mapped to pairs off the main thread.
		Observable observable = ReactiveDao.getAllDefault(accountNotifier, databaseHelper, 0, 0, null, 14, null).
				map(new Function() {
					// Pairs every account with its stored credentials, falling back to empty ones.
					public final List apply(@NotNull List list) {
						Intrinsics.checkParameterIsNotNull(list, "list");
						Collection accounts = list;
						// Presized to the list size, since the input is a Collection.
						Collection destination = (Collection) (new ArrayList(CollectionsKt.collectionSizeOrDefault(accounts, 10)));
						Iterator iterator = accounts.iterator();

						while (iterator.hasNext()) {
							Object item = iterator.next();
							Account account = (Account) item;
							AccountCredentials credentials;
							// Any failure loading one account's credentials falls back to a pair
							// with empty strings, so one bad entry does not fail the list: with 3
							// accounts and the second failing, 3 pairs still come out.
							try {
								credentials = AccountPresenter.this.getAccountStore().loadCredentials(account.getAccountId());
							} catch (Throwable e) {
								credentials = new AccountCredentials("", "");
							}

							Pair pair = TuplesKt.to(account, credentials);

							destination.add(pair);
						}

						return (List) destination;
					}

					@Override
					public Object apply(Object o) {
						// Untyped entry point for the raw Function interface; forwards to the
						// typed apply.
						return apply((List) o);
					}
				}).
				subscribeOn(Schedulers.io()).
				observeOn(AndroidSchedulers.mainThread()).toObservable();
		Intrinsics.checkExpressionValueIsNotNull(observable, "accountNotifier.getAll(d\u2026dSchedulers.mainThread())");
		return observable;
	}

	public final void manageAccount(@NotNull Account account) {
		Intrinsics.checkParameterIsNotNull(account, "account");
		PublishProcessor screenPublisher = this.screenPublisher;
		if (this.screenPublisher != null) {
			// Sends the account id as a Long with MANAGE_ACCOUNT, leaving the remaining
			// NavigationData arguments at their defaults.
			NavigationHub.NavigationData navigationData = new NavigationHub.NavigationData(NavigationHub.Screen.MANAGE_ACCOUNT, Long.valueOf(account.getAccountId()), null, 4, null);
			screenPublisher.onNext((Object) navigationData);
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("screenPublisher");
		}
	}
}
