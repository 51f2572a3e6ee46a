/*
 * A minimal string store contract: read one key, write one key, or list all entries.
 */
package com.EvbeVan.iProcess.preferences;

import java.util.Map;

public interface KeyValueStore {
  Map<String, ?> getAll();

  String getString(String paramString);

  void putString(String paramString1, String paramString2);
}
