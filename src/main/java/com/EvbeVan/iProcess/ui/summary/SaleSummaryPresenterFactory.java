/*
 * Provider that returns a new SaleSummaryPresenter from every get call, through the static
 * newInstance, with no fields injected yet.
 */
package com.EvbeVan.iProcess.ui.summary;

import javax.inject.Provider;

public final class SaleSummaryPresenterFactory implements Provider<SaleSummaryPresenter> {
  public static SaleSummaryPresenter newInstance() {
    return new SaleSummaryPresenter();
  }

  @Override
  public SaleSummaryPresenter get() {
    return newInstance();
  }
}
