package com.EvbeVan.iProcess.ui.tip;

import com.EvbeVan.iProcess.model.accounts.storage.Account;

import kotlin.f0.d.j;

/**
 * Maps each account to its readable primary color. Downstream, the value only triggers a new read
 * of sale data.
 */
final class NoSignatureAccountIdMapper<T, R> implements l.a.e0.j<T, R> {

    public static final NoSignatureAccountIdMapper INSTANCE = new NoSignatureAccountIdMapper<>();

    public final int mapAccount(Account account) {
        j.c(account, "it");
        return account.getReadablePrimaryColor();
    }

    @Override // l.a.e0.j
    public Object apply(Object o) {
        return mapAccount((Account) o);
    }
}
