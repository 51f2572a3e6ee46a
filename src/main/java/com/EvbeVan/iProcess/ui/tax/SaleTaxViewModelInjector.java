package com.EvbeVan.iProcess.ui.tax;

import com.EvbeVan.iProcess.settings.SaleData;

public final class SaleTaxViewModelInjector {
  /**
   * Overwrites any subject set before; the value is stored as given.
   */
  public static void setSaleDataSubject(SaleTaxViewModel instance, l.a.j0.a<SaleData> saleDataSubject) {
    instance.saleDataSubject = saleDataSubject;
  }
}
