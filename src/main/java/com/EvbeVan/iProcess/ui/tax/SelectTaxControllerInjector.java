package com.EvbeVan.iProcess.ui.tax;

import com.EvbeVan.iProcess.settings.accounts.storage.Account;

import l.a.h;

public final class SelectTaxControllerInjector {
  /**
   * Overwrites any stream set before; the value is stored as given.
   */
  public static void setEventStream(SelectTaxController instance, h<Account> eventStream) {
    instance.eventStream = eventStream;
  }
}
