/*
 * Keeps an account only when its id is above zero, so refreshProfile makes no profile request for
 * ids of zero or below.
 */
package com.EvbeVan.iProcess.ui.main;

import com.EvbeVan.iProcess.accounts.storage.Account;

import io.reactivex.functions.Predicate;

final class PositiveAccountIdFilter<T> implements Predicate<Account> {
    public static final PositiveAccountIdFilter INSTANCE = new PositiveAccountIdFilter<>();

    PositiveAccountIdFilter() {
    }

    public final boolean test(Account it) {
        return it.getAccountId() > 0;
    }
}
