/*
 * javax.inject Provider that builds a new SummaryPresenter on every get, with its fields left null
 * until set.
 */
package com.EvbeVan.iProcess.ui.summary;

import javax.inject.Provider;

public final class SummaryPresenterFactory
implements Provider<SummaryPresenter> {
    public static SummaryPresenter create() {
        return new SummaryPresenter();
    }

  @Override
  public SummaryPresenter get() {
    return create();
  }
}
