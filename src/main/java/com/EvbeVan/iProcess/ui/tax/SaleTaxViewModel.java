/*
 * Recomputes a sale's tax and total from a manually entered tax percentage and publishes the
 * result. Both methods work on the shared saleDataSubject, which must be set before either is
 * called. getManualTaxPercentage reads the rate stored in the sale data. applyManualTax derives
 * the tax amount and new total from the current value and offers an updated copy back into the
 * same processor.
 */
package com.EvbeVan.iProcess.ui.tax;

import com.EvbeVan.iProcess.BaseViewModel;
import com.EvbeVan.iProcess.extensions.BigDecimalKt;
import com.EvbeVan.iProcess.settings.SaleData;

import java.math.BigDecimal;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Single;
import io.reactivex.processors.BehaviorProcessor;

public final class SaleTaxViewModel extends BaseViewModel {

  public BehaviorProcessor<SaleData> saleDataSubject;

  /**
   * Emits the rate from the processor's current value, or from the next offered value if none is
   * held yet; it errors only if the processor completes without a value.
   */
  public final Single<BigDecimal> getManualTaxPercentage() {
    Single<BigDecimal> manualTaxRate = saleDataSubject.firstOrError()
      .map(TaxRateMapper.INSTANCE);

    return manualTaxRate;
  }

  public final void applyManualTax(BigDecimal tax) {
    Intrinsics.checkParameterIsNotNull(tax, "tax");
    // With no current sale data the call does nothing.
    SaleData saleData = saleDataSubject.getValue();
    if (saleData != null) {
      // Tax is charged on the base amount less the cash discount, so surcharge and tip are never
      // taxed.
      BigDecimal taxableTotal = saleData.getBaseAmount().subtract(saleData.getCashDiscount());
      Intrinsics.checkExpressionValueIsNotNull(taxableTotal, "this.subtract(other)");
      // Example: base 100.00, cash discount 10.00 and rate 8.25 give 90.00 × 8.25 / 100 = 7.425,
      // which rounds half up to 7.43. Dividing by 100 always terminates, so the exact divide
      // cannot throw.
      BigDecimal unroundedTax = taxableTotal.multiply(tax)
        .divide(BigDecimal.valueOf((long)100));
      Intrinsics.checkExpressionValueIsNotNull(unroundedTax, "(taxableTotal.multiply(t…vide(100.toBigDecimal()))");
      BigDecimal taxAmount = BigDecimalKt.roundHalfUp(unroundedTax, 2);
      // New total = base + surcharge + tip − cash discount + tax. Continuing the example with
      // surcharge 2.00 and tip 5.00: 100 + 2 + 5 − 10 + 7.43 = 104.43.
      BigDecimal newTotal = saleData.getBaseAmount().add(saleData.getSurcharge());
      Intrinsics.checkExpressionValueIsNotNull(newTotal, "this.add(other)");
      newTotal = newTotal.add(saleData.getTip());
      Intrinsics.checkExpressionValueIsNotNull(newTotal, "this.add(other)");
      newTotal = newTotal.subtract(saleData.getCashDiscount());
      Intrinsics.checkExpressionValueIsNotNull(newTotal, "this.subtract(other)");
      newTotal = newTotal.add(taxAmount);
      Intrinsics.checkExpressionValueIsNotNull(newTotal, "this.add(other)");
      // Copy with the new total, tax amount and manual tax rate; the mask keeps all other fields
      saleData = SaleData.copyWithDefaults(saleData, null, null, newTotal, taxAmount, null, null, null, false, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, false, null, tax, null, null, null, -1073741837, 3, null);
      // Publishes the updated copy so later readers of the processor see the new total and rate.
      saleDataSubject.offer(saleData);
    }
  }
}
