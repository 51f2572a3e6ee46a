/*
 * Maps a SaleData to its stored manual tax percentage; INSTANCE is used by
 * SaleTaxViewModel.getManualTaxPercentage.
 */
package com.EvbeVan.iProcess.ui.tax;

import com.EvbeVan.iProcess.settings.SaleData;

import java.math.BigDecimal;

import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

final class TaxRateMapper<T, R> implements Function {
  public static final TaxRateMapper INSTANCE = new TaxRateMapper();

  @Override
  public Object apply(Object value) {
    return this.apply((SaleData)value);
  }

  public final BigDecimal apply(SaleData it) {
    Intrinsics.checkParameterIsNotNull(it, "it");
    return it.getManualTaxPercentage();
  }
}
