/*
 * Exposes account data as RxJava Flowables: the stored accounts, each joined with credentials
 * loaded from the CredentialStore, and the selected account id from a preference. All four
 * dependencies are set from outside. accountNotifier and databaseHelper are checked when
 * observeAccounts is called. accountStore is read only later, once per account, as each list is
 * emitted.
 */
package com.EvbeVan.iProcess.ui.main;

import java.util.ArrayList;
import java.util.List;

import com.EvbeVan.iProcess.BaseViewModel;
import com.EvbeVan.iProcess.database.ReactiveDao;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.accounts.storage.Account;
import com.EvbeVan.iProcess.accounts.storage.AccountCredentials;
import com.EvbeVan.iProcess.accounts.storage.AccountTableBase;
import com.EvbeVan.iProcess.accounts.storage.CredentialStore;
import com.f2prateek.rx.preferences2.Preference;

import kotlin.Pair;

public final class AccountsViewModel extends BaseViewModel {

    public AccountTableBase accountNotifier;

    public TransactionDatabaseHelper databaseHelper;

    public CredentialStore accountStore;

    public Preference<Long> actualAccountId;

    /**
     * observeAccounts calls this inside its map step, so an unset accountStore fails there, on
     * each emitted list, rather than when the stream is built.
     */
    public final CredentialStore getAccountStore() {
        CredentialStore credentialStore = this.accountStore;
        if (credentialStore != null) {
            return credentialStore;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("accountStore");
        throw null;
    }

    // Pairs each stored account with its credentials.
    public final io.reactivex.Flowable<List<Pair<Account, AccountCredentials>>> observeAccounts() {
        AccountTableBase accountTableBase = this.accountNotifier;
        if (accountTableBase == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("accountNotifier");
            throw null;
        }
        TransactionDatabaseHelper transactionDatabaseHelper = this.databaseHelper;
        if (transactionDatabaseHelper != null) {
            // Each list the query emits is mapped to a new list of pairs in the same order.
            // loadCredentials runs synchronously, once per account, on whichever thread delivers
            // the list. An empty list maps to an empty list and never touches accountStore.
            io.reactivex.Flowable<List<Pair<Account, AccountCredentials>>> accounts = ReactiveDao.getAllDefault(accountTableBase, transactionDatabaseHelper, 0, 0, null, 14, null).map(new io.reactivex.functions.Function<List<Account>, List<Pair<Account, AccountCredentials>>>() {
                @Override
                public final List<Pair<Account, AccountCredentials>> apply(List<Account> list) {
                    // Sizes the new list to the input list, because collectionSizeOrDefault
                    // returns the size of any Collection and 10 only for other iterables.
                    ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(list, 10));
                    for (Account account : list) {
                        AccountCredentials credentials = AccountsViewModel.this.getAccountStore().loadCredentials(account.getAccountId());
                        arrayList.add(new Pair<>(
                                account,
                                credentials
                        ));
                    }
                    return arrayList;
                }
            });
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(accounts, "accountNotifier.getAll(d\u2026)\n            }\n        }");
            return accounts;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("databaseHelper");
        throw null;
    }

    public final io.reactivex.Flowable<Long> observeActualAccountId() {
        Preference<Long> preference = this.actualAccountId;
        if (preference != null) {
            // LATEST backpressure keeps only the newest id while the subscriber is behind.
            // Intermediate ids can be skipped, but the most recent one is delivered once the
            // subscriber requests more.
            io.reactivex.Flowable<Long> flowable = preference.asObservable().toFlowable(io.reactivex.BackpressureStrategy.LATEST);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(flowable, "actualAccountId.asObserv\u2026kpressureStrategy.LATEST)");
            return flowable;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("actualAccountId");
        throw null;
    }
}
