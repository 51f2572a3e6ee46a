/*
 * Creates a bare HistoryProvider whose injected fields are still null.
 */
package com.EvbeVan.iProcess.ui.history;

public final class HistoryProviderFactory {

  public static HistoryProvider create() {
    return new HistoryProvider();
  }
}
