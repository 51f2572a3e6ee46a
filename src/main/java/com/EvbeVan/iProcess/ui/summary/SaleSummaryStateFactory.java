/*
 * Provider that builds a fresh SaleSummaryState on every get call through the static newInstance,
 * and holds no state of its own.
 */
package com.EvbeVan.iProcess.ui.summary;

import javax.inject.Provider;

public final class SaleSummaryStateFactory implements Provider<SaleSummaryState> {
  public static SaleSummaryState newInstance() {
    return new SaleSummaryState();
  }

  @Override
  public SaleSummaryState get() {
    return newInstance();
  }
}
