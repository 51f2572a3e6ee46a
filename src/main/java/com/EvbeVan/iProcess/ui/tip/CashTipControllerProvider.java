package com.EvbeVan.iProcess.ui.tip;

public final class CashTipControllerProvider implements m.a.a {

  /**
   * Builds a new instance on every call; nothing is cached or shared.
   */
  public static CashTipControllerImpl provide() {
    return new CashTipControllerImpl();
  }

}
