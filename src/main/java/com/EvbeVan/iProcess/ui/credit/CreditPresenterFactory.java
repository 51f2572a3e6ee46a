/*
 * Injection provider for CreditPresenter; every get or newInstance call yields a separate
 * presenter.
 */
package com.EvbeVan.iProcess.ui.credit;

import javax.inject.Provider;

public final class CreditPresenterFactory implements Provider<CreditPresenter> {
  public static CreditPresenter newInstance() {
    return new CreditPresenter();
  }

  @Override
  public CreditPresenter get() {
    return newInstance();
  }
}
