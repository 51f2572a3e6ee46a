/*
 * Recomputes a SaleData's totals from its base amount in one of two ways and returns a copy built
 * by SaleData.copyWithDefaults. The cash discount path takes a percentage, either given or read
 * from a preference, subtracts it from the base, and taxes the discounted amount at the sale's
 * manual tax rate. The tax-and-surcharge path reads both rates from preferences and computes each
 * on the undiscounted base. Every money value is rounded to two decimals with HALF_UP.
 */
package com.EvbeVan.iProcess.ui.pricing;

import com.EvbeVan.iProcess.settings.SaleData;
import com.EvbeVan.iProcess.extensions.NumberKt;

import com.f2prateek.rx.preferences2.Preference;

import java.math.BigDecimal;
import java.math.RoundingMode;

import kotlin.jvm.internal.Intrinsics;

/**
 * A PriceCalculator handles calculations of surcharge and discount
 */
public final class PriceCalculator {

  /**
   * Each preference is read with get() during the calculation, so a changed setting takes effect
   * on the next call.
   */
  private Preference<Integer> cashDiscountInMinorUnitPreference;
  private final Preference<Integer> surchargePercentagePreference;
  private final Preference<Integer> taxPercentagePreference;

  public PriceCalculator(Preference<Integer> cashDiscountInMinorUnitPreference,
      Preference<Integer> surchargePercentagePreference,
      Preference<Integer> taxPercentagePreference) {
    this.cashDiscountInMinorUnitPreference = cashDiscountInMinorUnitPreference;
    this.surchargePercentagePreference = surchargePercentagePreference;
    this.taxPercentagePreference = taxPercentagePreference;
  }

  /**
   * Example: base 100.00, discount 3 and manual tax 10 give a discount of 0.03*100.00 = 3.00, tax
   * of (100.00-3.00)*0.10 = 9.70 and a total of 100.00+9.70-3.00 = 106.70. Dividing by 100 always
   * gives a terminating decimal, so the exact divide does not throw.
   */
  public final SaleData applyCashDiscount(SaleData saleData, BigDecimal cashDiscountPercentage) {
    Intrinsics.checkParameterIsNotNull(saleData, "saleData");
    Intrinsics.checkParameterIsNotNull(cashDiscountPercentage, "cashDiscountPercentage");
    BigDecimal cashDiscount = cashDiscountPercentage.divide(new BigDecimal(100))
        .multiply(saleData.getBaseAmount())
        .setScale(2, RoundingMode.HALF_UP);
    BigDecimal taxPercentage = saleData.getManualTaxPercentage() ;
    // Tax is charged on the amount after the discount, not on the base.
    BigDecimal tax = saleData.getBaseAmount()
        .subtract(cashDiscount)
        .multiply(taxPercentage.divide(new BigDecimal(100)))
        .setScale(2, RoundingMode.HALF_UP);
    BigDecimal newTotal = saleData.getBaseAmount()
        .add(tax)
        .subtract(cashDiscount)
        .setScale(2, RoundingMode.HALF_UP);
    // the two trailing masks mark the arguments that keep the values of saleData
    return SaleData.copyWithDefaults(saleData,
        SaleData.TransactionType.SALE,
        null,
        newTotal,
        tax,
        BigDecimal.ZERO,
        cashDiscount,
        BigDecimal.ZERO,
        false,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        false,
        null,
        taxPercentage,
        BigDecimal.ZERO,
        null, cashDiscountPercentage, 1073741698, 1, null);
  }

  /**
   * Reads the preference on each call and converts it with NumberKt.fromPermille, then follows the
   * same steps as applyCashDiscount.
   */
  public final SaleData applyCashDiscountFromPreference(SaleData saleData) {
    Intrinsics.checkParameterIsNotNull(saleData, "saleData");
    return applyCashDiscount(saleData, NumberKt.fromPermille(cashDiscountInMinorUnitPreference.get()));
  }

  /**
   * Example: base 100.00, tax 8 and surcharge 2 give tax 8.00, surcharge 2.00 and a total of
   * 110.00. Both are computed on the base, so neither compounds on the other, and no discount is
   * subtracted.
   */
  public final SaleData applyTaxAndSurchargeFromPreference(SaleData saleData) {
    Intrinsics.checkParameterIsNotNull(saleData, "saleData");
    BigDecimal taxPercentage = NumberKt.fromPermille(this.taxPercentagePreference.get());
    BigDecimal tax = taxPercentage.divide(new BigDecimal(100))
        .multiply(saleData.getBaseAmount())
        .setScale(2, RoundingMode.HALF_UP);
    BigDecimal surchargePercentage = NumberKt.fromPermille(surchargePercentagePreference.get());
    BigDecimal surcharge = surchargePercentage.divide(new BigDecimal(100))
        .multiply(saleData.getBaseAmount())
        .setScale(2, RoundingMode.HALF_UP);

    BigDecimal newTotal = saleData.getBaseAmount()
        .add(tax)
        .add(surcharge)
        .setScale(2, RoundingMode.HALF_UP);

    return SaleData.copyWithDefaults(saleData,
        null,
        null,
        newTotal,
        tax,
        surcharge,
        BigDecimal.ZERO.setScale(2),
        BigDecimal.ZERO,
        false,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        false,
        null,
        taxPercentage,
        surchargePercentage, null, BigDecimal.ZERO, 1073741699, 1, null);
  }
}
