/*
 * Suggests cash amounts a customer might hand over for a sale and turns each one into a button
 * model. buildAmountButtons asks suggestChangeAmounts for at least four amounts, starting from the
 * sale total. It then formats each amount, and its difference from the total, with the stored
 * locale and the sale's currency code. The suggestions are the exact total, then the next whole
 * unit if the total has a fraction, then successive whole numbers that pass the threshold check.
 */
package com.EvbeVan.iProcess.ui.cash.received;

import com.EvbeVan.iProcess.settings.SaleData;
import com.EvbeVan.iProcess.extensions.BigDecimalKt;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CashAmountCalculator {
  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }

  public static final CashAmountCalculator.Companion Companion = new CashAmountCalculator.Companion(null);

  /**
   * With the multiple-of rule, 12.30 gives 12.30, 13, 15, 20 for a count of 4.
   */
  private static final BigDecimal threshold = new BigDecimal(5);

  private final Locale locale;

  public CashAmountCalculator(Locale locale) {
    Intrinsics.checkParameterIsNotNull(locale, "locale");
    this.locale = locale;
  }

  public final List<AmountButtonModel> buildAmountButtons(SaleData currentSale) {
    Intrinsics.checkParameterIsNotNull(currentSale, "currentSale");
    List<BigDecimal> amounts = suggestChangeAmounts(currentSale.getAmount(), 4);
    // Because amounts is a collection, its size is used as the initial capacity.
    List<AmountButtonModel> buttons = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(amounts, 10));
    Iterator<BigDecimal> iterator = amounts.iterator();

    while(iterator.hasNext()) {
      BigDecimal item = iterator.next();
      String title = BigDecimalKt.formattedCurrency(item, this.locale, currentSale.getCurrencyCode());
      // Change is tendered minus total, so the first button, which is the exact total, shows zero
      // change.
      BigDecimal change = item.subtract(currentSale.getAmount());
      Intrinsics.checkExpressionValueIsNotNull(change, "this.subtract(other)");
      String changeAmount = BigDecimalKt.formattedCurrency(change, this.locale, currentSale.getCurrencyCode());
      buttons.add(new AmountButtonModel(title, changeAmount, item));
    }

    return buttons;
  }

  /**
   * count is a minimum, not an exact size: with count 1, a fractional total still returns two
   * entries because nothing trims the list.
   */
  public final List<BigDecimal> suggestChangeAmounts(BigDecimal exactChange, int count) {
    Intrinsics.checkParameterIsNotNull(exactChange, "exactChange");
    List<BigDecimal> result = CollectionsKt.mutableListOf(exactChange);
    // RoundingMode.UP rounds away from zero to whole units, so 12.30 becomes 13 while 12.00
    // becomes 12.
    BigDecimal largestResult = exactChange.setScale(0, RoundingMode.UP);
    // compareTo ignores scale, so 12.00 against 12 counts as equal and the whole total is not
    // added twice.
    if (largestResult.compareTo(exactChange) != 0) {
      Intrinsics.checkExpressionValueIsNotNull(largestResult, "roundedUpToMajor");
      result.add(largestResult);
    }

    // Further suggestions are the next whole amounts that are multiples of the threshold
    while(result.size() < count) {
      // Stepping by one from the rounded-up value means only whole numbers are tested; for exact
      // 15 the loop adds 20, 25 and 30.
      largestResult = largestResult.add(BigDecimal.ONE);
      Intrinsics.checkExpressionValueIsNotNull(largestResult, "largestResult");
      if (BigDecimalKt.isMultipleOf(largestResult, threshold)) {
        result.add(largestResult);
      }
    }

    List<BigDecimal> rounded = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(result, 10));
    Iterator<BigDecimal> iterator = result.iterator();

    while(iterator.hasNext()) {
      // Every entry gets exactly two decimals, so 13 becomes 13.00 and a value like 12.345 becomes
      // 12.35.
      rounded.add(iterator.next().setScale(2, RoundingMode.HALF_UP));
    }

    return rounded;
  }
}
