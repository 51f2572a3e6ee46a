/*
 * Maps each Account to the int from its getReadablePrimaryColor as a stateless RxJava Function;
 * SaleNoSignatureController shares the single INSTANCE as the first step of its tint stream.
 */
package com.EvbeVan.iProcess.ui.tip;

import com.EvbeVan.iProcess.accounts.storage.Account;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Function;

final class NoSignatureAccountIdMapper<T, R> implements Function<T, R> {

    public static final NoSignatureAccountIdMapper INSTANCE = new NoSignatureAccountIdMapper<>();

    public final int mapAccount(Account account) {
        Intrinsics.checkParameterIsNotNull(account, "it");
        return account.getReadablePrimaryColor();
    }

    @Override // Function
    public Object apply(Object o) {
        // Raw bridge method: it casts to Account, so any other item type fails with
        // ClassCastException.
        return mapAccount((Account) o);
    }
}
