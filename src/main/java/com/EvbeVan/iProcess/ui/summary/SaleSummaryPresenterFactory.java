package com.EvbeVan.iProcess.ui.summary;

/**
 * Each call returns a new presenter with every field null until SaleSummaryPresenterInjector runs.
 */
public final class SaleSummaryPresenterFactory implements m.a.a {
  public static SaleSummaryPresenter newInstance() {
    return new SaleSummaryPresenter();
  }
}
