package com.EvbeVan.iProcess.ui.cash.received;

import com.EvbeVan.iProcess.model.SaleData;
import com.EvbeVan.iProcess.model.database.action.Action;

public interface CashPaymentSource {
  l.a.l_2<Action> submitSale(SaleData saleData);

  /**
   * Carries the server's response text when a cash sale is not approved.
   */
  public static final class PostException extends Throwable {
    public PostException(String responseText) {
      super(responseText);
    }
  }
}
