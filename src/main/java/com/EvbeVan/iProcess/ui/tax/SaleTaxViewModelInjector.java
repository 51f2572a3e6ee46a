/*
 * Assigns the shared sale-data processor to a SaleTaxViewModel; the view model's methods depend on
 * it being set.
 */
package com.EvbeVan.iProcess.ui.tax;

import com.EvbeVan.iProcess.settings.SaleData;
import io.reactivex.processors.BehaviorProcessor;

public final class SaleTaxViewModelInjector {
  public static void setSaleDataSubject(SaleTaxViewModel instance, BehaviorProcessor<SaleData> saleDataSubject) {
    instance.saleDataSubject = saleDataSubject;
  }
}
