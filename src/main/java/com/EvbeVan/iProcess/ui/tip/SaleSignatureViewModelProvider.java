package com.EvbeVan.iProcess.ui.tip;

public final class SaleSignatureViewModelProvider implements m.a.a {

  /**
   * Each call yields a separate view model with its own empty signature state.
   */
  public static SaleSignatureViewModel provide() {
    return new SaleSignatureViewModel();
  }

}
