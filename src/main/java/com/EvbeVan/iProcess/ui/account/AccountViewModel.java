/*
 * Backs an account screen in three ways: it streams a stored account with its credentials, it logs
 * an account in against the server, and it logs out through an account switcher. A login call
 * picks one of two transformers by updateMode. The create path saves the profile account, wipes
 * local tables and resyncs customers. The update path writes the account and credentials only when
 * the response has no error. Both paths offer the account to accountSubject and turn the response
 * into an AccountSubmitResult. The public dependency fields must be filled, for example by
 * AccountViewModelInjector, and accountId set before observeAccount, logout or
 * tryParametrizedLogin runs, since all three read it.
 */
package com.EvbeVan.iProcess.ui.account;

import android.content.Context;
import android.widget.Toast;

import com.EvbeVan.iProcess.BaseViewModel;
import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.data.remote.obj.ProfileResponse;
import com.EvbeVan.iProcess.di.ApiRequests;
import com.EvbeVan.iProcess.di.CustomerSyncManager;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.di.AccountField;
import com.EvbeVan.iProcess.account.AccountSwitcher;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.accounts.storage.Account;
import com.EvbeVan.iProcess.accounts.storage.AccountCredentials;
import com.EvbeVan.iProcess.accounts.storage.AccountTableBase;
import com.EvbeVan.iProcess.accounts.storage.CredentialStore;
import com.EvbeVan.iProcess.preferences.ApiKeyStore;

import kotlin.Pair;

import io.reactivex.SingleTransformer;
import io.reactivex.Single;

public final class AccountViewModel extends BaseViewModel {

	/**
	 * Chooses the update path over the create path in tryParametrizedLogin; false until
	 * setUpdateMode is called.
	 */
	private boolean updateMode;
	/**
	 * Stays -1 until setAccountId is called; it is passed as a string to observeById and used as
	 * the key for credentials and the API key.
	 */
	private long accountId = -1L;

	/**
	 * Holds the latest account offered by either login path and replays it to each new subscriber.
	 */
	private final io.reactivex.processors.BehaviorProcessor<Account> accountSubject = io.reactivex.processors.BehaviorProcessor.create();

	public AccountSwitcher accountProvider;

	public AccountTableBase accountNotifier;

	public CredentialStore accountStore;

	public Context applicationContext;

	public com.f2prateek.rx.preferences2.Preference<Long> accountIdPreference;

	public ApiRequests apiService;

	public TransactionDatabaseHelper databaseHelper;

	public ApiKeyStore apiKeyStore;

	public com.f2prateek.rx.preferences2.Preference<String> usernamePreference;

	public AccountField.PreferenceClearer preferencesManager;

	public io.reactivex.processors.PublishProcessor<NavigationHub.CustomSnack> syncEvents;

	public CustomerSyncManager syncProcessor;

	// Accessors for the helper classes of this view model.
	public static io.reactivex.processors.BehaviorProcessor access$getAccountSubject$p(AccountViewModel accountViewModel) {
		return accountViewModel.accountSubject;
	}

	public static long access$getAccountId$p(AccountViewModel accountViewModel) {
		return accountViewModel.accountId;
	}

	public void setAccountId(long accountId) {
		this.accountId = accountId;
	}

	public void setUpdateMode(boolean updateMode) {
		this.updateMode = updateMode;
	}

	public AccountTableBase getAccountNotifier() {
		return accountNotifier;
	}

	public AccountSwitcher getAccountProvider() {
		return accountProvider;
	}

	public CredentialStore getAccountStore() {
		return accountStore;
	}

	public ApiKeyStore getApiKeyStore() {
		return apiKeyStore;
	}

	public Context getApplicationContext() {
		return applicationContext;
	}

	public TransactionDatabaseHelper getDatabaseHelper() {
		return databaseHelper;
	}

	public AccountField.PreferenceClearer getPreferencesManager() {
		return preferencesManager;
	}

	public CustomerSyncManager getSyncProcessor() {
		return syncProcessor;
	}

	/**
	 * Re-emits the table row for accountId, paired with credentials loaded from the store on every
	 * emission. The lookup runs on the computation scheduler and results arrive on the main
	 * thread. Credentials are keyed by the field accountId, not by the emitted account's id.
	 */
	public io.reactivex.Flowable<Pair<Account, AccountCredentials>> observeAccount() {
		return accountNotifier.observeById(databaseHelper, Long.toString(accountId))
				.map((Account account) -> {
					AccountCredentials credentials = accountStore.loadCredentials(accountId);
					return new Pair<>(account, credentials);
				})
				.subscribeOn(io.reactivex.schedulers.Schedulers.computation())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
	}

	public void logout(com.bluelinelabs.conductor.Router router) {
		// The switch runs only once subscribed; the subscription is kept in the view model's
		// disposables, and errors go to IgnoreErrorConsumer.
		getDisposables().add(accountProvider.switchAccount(accountId).subscribe(result -> {
			// A null result ends the handler with no effect.
			if (result == null) {
				return;
			}
			switch (result) {
				// No account remains, so all preferences are cleared and the API key for this id
				// is removed; the screen is not popped here.
				case SUCCESS_NO_ACCOUNT:
					preferencesManager.clearAll();
					apiKeyStore.removeApiKey(accountId);
					break;
				// Another account became active or nothing changed, so the current controller is
				// popped.
				case SUCCESS_ACCOUNT_SWITCH:
				case SUCCESS_NO_ACTION:
					router.popCurrentController();
					break;
				// A running sync blocks logout, and the user only sees a short toast.
				case ERROR_SYNC_IN_PROGRESS:
					Toast.makeText(applicationContext, R.string.account_cannot_logout, Toast.LENGTH_SHORT).show();
					break;
			}
		}, IgnoreErrorConsumer.instance));
	}

	/**
	 * Logs in with the given credentials, or with stored ones when null is passed, then hands the
	 * response to the update or create transformer according to updateMode.
	 */
	public Single<AccountSubmitResult> tryParametrizedLogin(Account account, AccountCredentials credentials) {
		if (credentials == null) {
			// Stored credentials are looked up by the account's own id, before that id is
			// overwritten on the next line.
			credentials = accountStore.loadCredentials(account.getAccountId());
		}
		// The account takes this view model's accountId, so either path saves it under that id.
		account.setAccountId(accountId);
		// The network call runs on a new thread, while the transformer side effects and the result
		// are delivered on the main thread.
		return apiService.login(credentials.getUsername(), credentials.getPassword(), "tryParametrizedLogin - AccountViewModel")
				.subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.compose(updateMode ? updateAccountTransformer(account, credentials) :
						createLoginTransformer(account, credentials.getUsername(), credentials.getPassword()));
	}

	/**
	 * Saving, table wipes and resync for the create path all happen inside CreateLoginTransformer.
	 */
	public SingleTransformer<ProfileResponse, AccountSubmitResult> createLoginTransformer(final Account account,
																			final String unencryptedUserName,
																			final String unencryptedPass) {
		return new CreateLoginTransformer<>(this, unencryptedUserName, unencryptedPass, account);
	}

	/**
	 * Only a response without an error writes the account to the table and its credentials to the
	 * store, and publishes it. Every response maps to an UPDATE_ result.
	 */
	public SingleTransformer<ProfileResponse, AccountSubmitResult> updateAccountTransformer(final Account account, final AccountCredentials credentials) {
		// The writes sit in doOnSuccess, so an error signal skips them and reaches the subscriber
		// unchanged.
		return upstream -> upstream.doOnSuccess(profileResponse -> {
			if (!profileResponse.isError()) {
				accountNotifier.update(databaseHelper, account);
				accountStore.saveCredentials(account.getAccountId(), credentials);
				accountSubject.offer(account);
			}
		}).map(UpdateResultMapper.instance);
	}
}
