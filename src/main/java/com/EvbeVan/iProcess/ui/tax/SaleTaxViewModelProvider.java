package com.EvbeVan.iProcess.ui.tax;

public final class SaleTaxViewModelProvider implements m.a.a {
  /**
   * Returns a new instance on every call; saleDataSubject stays unset until
   * SaleTaxViewModelInjector fills it.
   */
  public static SaleTaxViewModel create() {
    return new SaleTaxViewModel();
  }
}
