/*
 * Assigns the account event stream to a SelectTaxController during injection.
 */
package com.EvbeVan.iProcess.ui.tax;

import com.EvbeVan.iProcess.accounts.storage.Account;

import io.reactivex.Flowable;

public final class SelectTaxControllerInjector {
  public static void setEventStream(SelectTaxController instance, Flowable<Account> eventStream) {
    instance.eventStream = eventStream;
  }
}
