package com.EvbeVan.iProcess.ui.credit;

public final class CreditPresenterFactory implements m.a.a {
  /**
   * Builds a new presenter on every call, and no instance is cached.
   */
  public static CreditPresenter newInstance() {
    return new CreditPresenter();
  }
}
