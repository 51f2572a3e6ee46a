/*
 * Stores each account's username and password as two strings in a KeyValueStore, keyed by a fixed
 * prefix plus the account id. For example, id 42 uses "KEY_USERNAME_PREFIX_42" and
 * "KEY_PASSWORD_PREFIX_42". A lookup by username scans every stored entry.
 */
package com.EvbeVan.iProcess.accounts.storage;

import com.EvbeVan.iProcess.preferences.KeyValueStore;

import java.util.Map;
import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

/**
 * Implementation of {@link CredentialStore} that uses a {@link KeyValueStore}.
 */
public final class KeyValueCredentialStore implements CredentialStore {

  public static final Companion Companion = new Companion(null);

  private final KeyValueStore keyValueStore;

  public KeyValueCredentialStore(KeyValueStore keyValueStore) {
    this.keyValueStore = keyValueStore;
  }

  @Override
  public Long findAccountIdByUsername(String username) {
    Map<String, ?> all = keyValueStore.getAll();
    // Takes the first username entry whose value equals the given name, in getAll's iteration
    // order, and parses the id after the prefix. An unparsable suffix makes map empty, so the
    // result is null, as it is when there is no match.
    return all.entrySet().stream().filter(e
            -> e.getKey().startsWith(KEY_USERNAME) && Objects.equals(e.getValue(), username)
        ).findFirst()
        .map(e -> StringsKt.toLongOrNull(StringsKt.removePrefix(e.getKey(), KEY_USERNAME)))
        .orElse(null);
  }

  @Override
  public void saveCredentials(long accountId, AccountCredentials credentials) {
    String usernameKey = KEY_USERNAME + accountId;
    String passwordKey = KEY_PASSWORD + accountId;
    // A null credentials object writes null under both keys.
    keyValueStore.putString(usernameKey, credentials != null ? credentials.getUsername() : null);
    keyValueStore.putString(passwordKey, credentials != null ? credentials.getPassword() : null);
  }

  @Override
  public AccountCredentials loadCredentials(long accountId) {
    String usernameKey = KEY_USERNAME + accountId;
    String passwordKey = KEY_PASSWORD + accountId;
    String username = keyValueStore.getString(usernameKey);
    String password = keyValueStore.getString(passwordKey);
    // Either half being absent counts as no credentials, so this throws instead of returning a
    // partial pair.
    if (username == null || password == null) {
      throw new IllegalStateException(
          "No account credentials for " + accountId + " in store"
      );
    }
    return new AccountCredentials(username, password);
  }

  private static final String KEY_USERNAME = "KEY_USERNAME_PREFIX_";
  private static final String KEY_PASSWORD = "KEY_PASSWORD_PREFIX_";

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
