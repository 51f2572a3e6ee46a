/*
 * Injects an Account stream into a CashTipController by assigning its eventStream field directly,
 * replacing any earlier value.
 */
package com.EvbeVan.iProcess.ui.tip;

import com.EvbeVan.iProcess.accounts.storage.Account;

import io.reactivex.Flowable;

public final class CashTipProcessorSetter {

  public static void setCashTipProcessor(CashTipController controller, Flowable<Account> processor) {
    controller.eventStream = processor;
  }

}
