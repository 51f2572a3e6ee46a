/*
 * Immutable value for one suggested cash-tendered button, holding the display title, the formatted
 * change text and the numeric amount, as built by CashAmountCalculator.buildAmountButtons.
 * Equality and hashing cover all three fields, so two models match only when the title, the change
 * text and the amount are all equal.
 */
package com.EvbeVan.iProcess.ui.cash.received;

import java.math.BigDecimal;

import kotlin.jvm.internal.Intrinsics;

public final class AmountButtonModel {
  private final BigDecimal amount;

  private final String changeAmount;

  private final String title;

  /**
   * Intrinsics rejects a null for any argument, so every field is non-null afterwards and the zero
   * branches in hashCode are never taken.
   */
  public AmountButtonModel(String title, String changeAmount, BigDecimal amount) {
    Intrinsics.checkParameterIsNotNull(title, "title");
    Intrinsics.checkParameterIsNotNull(changeAmount, "changeAmount");
    Intrinsics.checkParameterIsNotNull(amount, "amount");
    this.title = title;
    this.changeAmount = changeAmount;
    this.amount = amount;
  }

  public final BigDecimal getAmount() {
    return this.amount;
  }

  public final String getChangeAmount() {
    return this.changeAmount;
  }

  public final String getTitle() {
    return this.title;
  }

  @Override
  public boolean equals(Object param) {
    if (this != param) {
      if (param instanceof AmountButtonModel) {
        AmountButtonModel other = (AmountButtonModel)param;
        // BigDecimal.equals counts scale, so models with amounts 5.00 and 5.0 are unequal even
        // though compareTo treats them as the same; the calculator gives every amount scale 2.
        if (Intrinsics.areEqual(this.title, other.title) && Intrinsics.areEqual(this.changeAmount, other.changeAmount) && Intrinsics.areEqual(this.amount, other.amount)) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  @Override
  public int hashCode() {
    String title = this.title;
    // Uses the usual 31-multiplier combination: (titleHash * 31 + changeHash) * 31 + amountHash.
    int hash = (title != null ? title.hashCode() : 0) * 31;
    String changeAmount = this.changeAmount;
    hash = (hash + (changeAmount != null ? changeAmount.hashCode() : 0)) * 31;
    BigDecimal amount = this.amount;
    return hash + (amount != null ? amount.hashCode() : 0);
  }

  @Override
  public String toString() {
    return "AmountButtonModel(title=" + this.title + ", changeAmount=" + this.changeAmount + ", amount=" + this.amount + ")";
  }
}
