/*
 * Dagger factory returning a new AccountPresenter on each get, with fields left for
 * AccountPresenterInjector.
 */
package com.EvbeVan.iProcess.ui.account;

import dagger.internal.Factory;

public final class AccountPresenterProvider implements Factory<AccountPresenter> {
    @Override
    public AccountPresenter get() {
        return create();
    }

    public static AccountPresenter create() {
        return new AccountPresenter();
    }
}
