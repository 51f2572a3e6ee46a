/*
 * Contract for submitting a cash sale, giving a Maybe of the resulting Action and defining the
 * error used for a declined post.
 */
package com.EvbeVan.iProcess.ui.cash.received;

import com.EvbeVan.iProcess.settings.SaleData;
import com.EvbeVan.iProcess.actions.Action;
import io.reactivex.Maybe;

public interface CashPaymentSource {
  Maybe<Action> submitSale(SaleData saleData);

  /**
   * It extends Throwable directly, so a catch of Exception does not catch it; its message is the
   * gateway response text.
   */
  public static final class PostException extends Throwable {
    public PostException(String responseText) {
      super(responseText);
    }
  }
}
