/*
 * Maps stored account credentials to their username; in observeMigratedUsername it is the last
 * step before errors fall back to an empty string.
 */
package com.EvbeVan.iProcess.ui.main;

import com.EvbeVan.iProcess.accounts.storage.AccountCredentials;

import io.reactivex.functions.Function;

final class CredentialsUsername<T, R> implements Function<AccountCredentials, String> {

    public static final CredentialsUsername INSTANCE = new CredentialsUsername();

    CredentialsUsername() {
    }

    public final String apply(AccountCredentials credentials) {
        return credentials.getUsername();
    }
}
