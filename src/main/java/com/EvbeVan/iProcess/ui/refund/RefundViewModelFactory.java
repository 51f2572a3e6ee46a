/*
 * Creates a RefundViewModel with no dependencies set; inject them before use.
 */
package com.EvbeVan.iProcess.ui.refund;

public final class RefundViewModelFactory {
  public static RefundViewModel newInstance() {
    return new RefundViewModel();
  }
}
