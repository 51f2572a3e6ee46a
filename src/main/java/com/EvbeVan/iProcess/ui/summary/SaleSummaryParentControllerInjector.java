/*
 * Setters that fill the price calculator, the cash flag stream, two page preferences and the sale
 * data processor of a SaleSummaryParentController by direct field assignment.
 */
package com.EvbeVan.iProcess.ui.summary;

import com.EvbeVan.iProcess.settings.SaleData;
import com.EvbeVan.iProcess.ui.pricing.PriceCalculator;
import com.f2prateek.rx.preferences2.Preference;
import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;

/**
 * The setter names do not match the fields they fill. setNavigator fills cashDiscountCalculator,
 * setValidationFlag fills cashEnabled, injectDefaultSalePagePreference fills defaultPagePref, and
 * injectSaleModePreference fills lastShownPagePref.
 */
public final class SaleSummaryParentControllerInjector {
  public static void setNavigator(SaleSummaryParentController instance, PriceCalculator param1) {
    instance.cashDiscountCalculator = param1;
  }

  /**
   * cashEnabled is stored as a stream rather than a fixed value, so the controller can follow
   * later changes to it.
   */
  public static void setValidationFlag(SaleSummaryParentController instance, Flowable<Boolean> param1) {
    instance.cashEnabled = param1;
  }

  public static void injectDefaultSalePagePreference(SaleSummaryParentController instance, Preference<Integer> param1) {
    instance.defaultPagePref = param1;
  }

  public static void injectSaleModePreference(SaleSummaryParentController instance, Preference<Integer> param1) {
    instance.lastShownPagePref = param1;
  }

  /**
   * The controller keeps the BehaviorProcessor itself rather than a snapshot of the sale. It
   * therefore receives the latest sale when it subscribes, and every later edit.
   */
  public static void setSaleDataProcessor(SaleSummaryParentController instance,
      BehaviorProcessor<SaleData> param1) {
    instance.saleData = param1;
  }
}
