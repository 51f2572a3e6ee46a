package com.EvbeVan.iProcess.ui.main;

import java.util.ArrayList;
import java.util.List;

import com.EvbeVan.iProcess.BaseViewModel;
import com.EvbeVan.iProcess.data.database.ReactiveDao;
import com.EvbeVan.iProcess.data.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.data.database.accounts.Account;
import com.EvbeVan.iProcess.data.database.accounts.AccountCredentials;
import com.EvbeVan.iProcess.data.database.accounts.AccountTableBase;
import com.EvbeVan.iProcess.data.database.accounts.CredentialStore;
import i.d.a.a.e_2;

import kotlin.o_2;

/**
 * Exposes the stored accounts and the selected account id. Every field is set from outside, and a
 * missing one ends in an exception, never a null return.
 */
public final class AccountsViewModel extends BaseViewModel {

    public AccountTableBase accountNotifier;

    public TransactionDatabaseHelper databaseHelper;

    public CredentialStore accountStore;

    public e_2<Long> actualAccountId;

    /**
     * This is called only inside the account mapping. An empty account list never reaches it, so a
     * missing store goes unnoticed until an account exists.
     */
    public final CredentialStore getAccountStore() {
        CredentialStore credentialStore = this.accountStore;
        if (credentialStore != null) {
            return credentialStore;
        }
        kotlin.f0.d.j.j("accountStore");
        throw null;
    }

    // Pairs each stored account with its credentials.
    public final l.a.h<List<o_2<Account, AccountCredentials>>> observeAccounts() {
        // Both accountNotifier and databaseHelper must be set. Otherwise this throws at call time,
        // before anything is subscribed.
        AccountTableBase accountTableBase = this.accountNotifier;
        if (accountTableBase == null) {
            kotlin.f0.d.j.j("accountNotifier");
            throw null;
        }
        TransactionDatabaseHelper transactionDatabaseHelper = this.databaseHelper;
        if (transactionDatabaseHelper != null) {
            l.a.h<List<o_2<Account, AccountCredentials>>> accounts = ReactiveDao.getAll(accountTableBase, transactionDatabaseHelper, 0, 0, null, 14, null).M(new l.a.e0.j<List<Account>, List<o_2<Account, AccountCredentials>>>() {
                @Override
                public final List<o_2<Account, AccountCredentials>> apply(List<Account> list) {
                    ArrayList arrayList = new ArrayList(kotlin.a0.k_2.o(list, 10));
                    // Builds one pair per account, in the list's order. Credentials are loaded
                    // synchronously for each account on every emission of the list.
                    for (Account account : list) {
                        AccountCredentials credentials = AccountsViewModel.this.getAccountStore().loadCredentials(account.getAccountId());
                        arrayList.add(new o_2<>(
                                account,
                                credentials
                        ));
                    }
                    return arrayList;
                }
            });
            kotlin.f0.d.j.b(accounts, "accountNotifier.getAll(d\u2026)\n            }\n        }");
            return accounts;
        }
        kotlin.f0.d.j.j("databaseHelper");
        throw null;
    }

    /**
     * Throws unless actualAccountId was injected. The stream carries the stored Long preference.
     */
    public final l.a.h<Long> observeActualAccountId() {
        e_2<Long> preference = this.actualAccountId;
        if (preference != null) {
            l.a.h<Long> flowable = preference.a().W(l.a.a.LATEST);
            kotlin.f0.d.j.b(flowable, "actualAccountId.asObserv\u2026kpressureStrategy.LATEST)");
            return flowable;
        }
        kotlin.f0.d.j.j("actualAccountId");
        throw null;
    }
}
