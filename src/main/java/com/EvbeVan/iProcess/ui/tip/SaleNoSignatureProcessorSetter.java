/*
 * Injects an Account stream into a SaleNoSignatureController by writing its actualAccount field,
 * overwriting any previous stream.
 */
package com.EvbeVan.iProcess.ui.tip;

import com.EvbeVan.iProcess.accounts.storage.Account;

import io.reactivex.Flowable;

public final class SaleNoSignatureProcessorSetter {

  public static void setSaleNoSignatureProcessor(SaleNoSignatureController controller, Flowable<Account> processor) {
    controller.actualAccount = processor;
  }

}
