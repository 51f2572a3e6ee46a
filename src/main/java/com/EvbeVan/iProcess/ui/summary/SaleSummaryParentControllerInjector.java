package com.EvbeVan.iProcess.ui.summary;

import com.EvbeVan.iProcess.settings.SaleData;
import com.EvbeVan.iProcess.ui.pricing.cash.PriceCalculator;

/**
 * The setter names do not match the fields they fill. setNavigator fills cashDiscountCalculator,
 * setValidationFlag fills cashEnabledFlow, setTabPreference fills defaultPagePref, and
 * setSecondaryTabPreference fills lastShownPagePref.
 */
public final class SaleSummaryParentControllerInjector {
  public static void setNavigator(SaleSummaryParentController instance, PriceCalculator param1) {
    instance.cashDiscountCalculator = param1;
  }

  public static void setValidationFlag(SaleSummaryParentController instance, l.a.h<Boolean> param1) {
    instance.cashEnabledFlow = param1;
  }

  public static void setTabPreference(SaleSummaryParentController instance, i.d.a.a.e_2<Integer> param1) {
    instance.defaultPagePref = param1;
  }

  public static void setSecondaryTabPreference(SaleSummaryParentController instance, i.d.a.a.e_2<Integer> param1) {
    instance.lastShownPagePref = param1;
  }

  public static void setSaleDataProcessor(SaleSummaryParentController instance,
      l.a.j0.a<SaleData> param1) {
    instance.saleDataRelay = param1;
  }
}
