/*
 * Supplies CashTipControllerImpl through the javax.inject Provider interface; both the static
 * provide() and get() build a new instance on each call.
 */
package com.EvbeVan.iProcess.ui.tip;

import javax.inject.Provider;

public final class CashTipControllerProvider implements Provider<CashTipControllerImpl> {

  public static CashTipControllerImpl provide() {
    return new CashTipControllerImpl();
  }


  @Override
  public CashTipControllerImpl get() {
    return provide();
  }
}
