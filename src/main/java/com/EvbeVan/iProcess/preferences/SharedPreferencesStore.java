/*
 * Adapts Android SharedPreferences to KeyValueStore, reading strings directly and writing each
 * value through its own editor.
 */
package com.EvbeVan.iProcess.preferences;

import android.content.SharedPreferences;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class SharedPreferencesStore implements KeyValueStore {
  private final SharedPreferences preferences;

  public SharedPreferencesStore(SharedPreferences sharedPreferences) {
    Intrinsics.checkParameterIsNotNull(sharedPreferences, "sharedPreferences");
    this.preferences = sharedPreferences;
  }

  @Override
  public String getString(String key) {
    Intrinsics.checkParameterIsNotNull(key, "key");
    // Returns null for a missing key; ApiKeyStore turns that into an empty string.
    return this.preferences.getString(key, null);
  }

  @Override
  public Map<String, ?> getAll() {
    Map<String, ?> all = this.preferences.getAll();
    Intrinsics.checkExpressionValueIsNotNull(all, "sharedPreferences.all");
    return all;
  }

  @Override
  public void putString(String key, String value) {
    Intrinsics.checkParameterIsNotNull(key, "key");
        SharedPreferences.Editor editor = this.preferences.edit();
    Intrinsics.checkExpressionValueIsNotNull(editor, "editor");
    editor.putString(key, value);
    // apply updates the in-memory preferences at once and writes to disk in the background, so a
    // getString right after putString sees the new value.
    editor.apply();
  }
}
