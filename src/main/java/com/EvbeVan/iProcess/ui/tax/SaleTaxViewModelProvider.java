/*
 * Supplies SaleTaxViewModel instances for injection; each get builds a new one without its
 * processor set.
 */
package com.EvbeVan.iProcess.ui.tax;

import javax.inject.Provider;

public final class SaleTaxViewModelProvider implements Provider<SaleTaxViewModel> {
  public static SaleTaxViewModel create() {
    return new SaleTaxViewModel();
  }

  @Override
  public SaleTaxViewModel get() {
    return create();
  }
}
