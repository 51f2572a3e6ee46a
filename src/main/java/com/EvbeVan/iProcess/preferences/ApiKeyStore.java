/*
 * Stores API keys in a KeyValueStore under "KEY_PREFIX_" followed by a numeric id. The current key
 * is resolved through the id held in a Long preference.
 */
package com.EvbeVan.iProcess.preferences;

import com.f2prateek.rx.preferences2.Preference;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ApiKeyStore {
  public static final Companion Companion = new Companion(null);

  private final Preference<Long> idPreference;

  private final KeyValueStore keyValueStore;

  public ApiKeyStore(KeyValueStore keyValueStore, Preference<Long> idPreference) {
    Intrinsics.checkParameterIsNotNull(keyValueStore, "keyValueStore");
    Intrinsics.checkParameterIsNotNull(idPreference, "idPreference");
    this.keyValueStore = keyValueStore;
    this.idPreference = idPreference;
  }

  /**
   * Removal writes null for the key rather than deleting it, so the outcome depends on how the
   * KeyValueStore treats a null value.
   */
  public final void removeApiKey(long id) {
    String key = "KEY_PREFIX_" + id;
    this.keyValueStore.putString(key, null);
  }

  /**
   * If the preference holds id 7, this reads key "KEY_PREFIX_7". The id is read on each call, so a
   * change to the preference takes effect at once.
   */
  public final String getCurrentApiKey() {
    Object currentId = this.idPreference.get();
    Intrinsics.checkExpressionValueIsNotNull(currentId, "idPreference.get()");
    return getApiKey(((Number)currentId).longValue());
  }

  /**
   * A missing key yields an empty string, never null.
   */
  public final String getApiKey(long id) {
    String key = "KEY_PREFIX_" + id;
    String apiKey = this.keyValueStore.getString(key);
    if (apiKey == null)
      apiKey = "";
    return apiKey;
  }

  public final void saveApiKey(String apiKey, long id) {
    Intrinsics.checkParameterIsNotNull(apiKey, "apiKey");
    String key = "KEY_PREFIX_" + id;
    this.keyValueStore.putString(key, apiKey);
  }

  public static final class Companion {
    private Companion() {}

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
