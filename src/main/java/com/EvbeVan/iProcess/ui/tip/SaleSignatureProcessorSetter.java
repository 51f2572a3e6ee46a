/*
 * Injects an Account stream into a SaleSignatureController through its actualAccount field,
 * replacing any earlier one.
 */
package com.EvbeVan.iProcess.ui.tip;

import com.EvbeVan.iProcess.accounts.storage.Account;

import io.reactivex.Flowable;

public final class SaleSignatureProcessorSetter {

  public static void setSaleSignatureProcessor(SaleSignatureController controller, Flowable<Account> processor) {
    controller.actualAccount = processor;
  }

}
