package com.EvbeVan.iProcess.ui.tip;

import com.EvbeVan.iProcess.model.data.account.Account;

import io.reactivex.Flowable;

public final class SaleSignatureProcessorSetter {

  public static void setSaleSignatureProcessor(SaleSignatureController controller, Flowable<Account> processor) {
    controller.accountFlowable = processor;
  }

}
