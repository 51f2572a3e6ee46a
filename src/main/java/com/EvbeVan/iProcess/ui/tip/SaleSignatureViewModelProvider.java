/*
 * Supplies SaleSignatureViewModel through javax.inject Provider; each get() or provide() call
 * creates a new view model with its own empty-signature state.
 */
package com.EvbeVan.iProcess.ui.tip;

import javax.inject.Provider;

public final class SaleSignatureViewModelProvider implements Provider<SaleSignatureViewModel> {

  public static SaleSignatureViewModel provide() {
    return new SaleSignatureViewModel();
  }


  @Override
  public SaleSignatureViewModel get() {
    return provide();
  }
}
