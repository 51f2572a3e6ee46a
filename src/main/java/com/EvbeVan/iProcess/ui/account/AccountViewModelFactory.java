/*
 * Builds a bare AccountViewModel whose dependency fields all start null.
 */
package com.EvbeVan.iProcess.ui.account;

public final class AccountViewModelFactory {
    public static AccountViewModel create() {
        return new AccountViewModel();
    }
}
