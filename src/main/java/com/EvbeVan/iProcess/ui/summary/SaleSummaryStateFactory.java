package com.EvbeVan.iProcess.ui.summary;

/**
 * Each call returns a new state; nothing is cached or shared.
 */
public final class SaleSummaryStateFactory implements m.a.a {
  public static SaleSummaryState newInstance() {
    return new SaleSummaryState();
  }
}
