/*
 * Creates a TmsUpdateViewModel with no dependencies; tmsUpdateService must be injected afterwards.
 */
package com.EvbeVan.iProcess.ui.help.tms;

public final class TmsUpdateViewModelFactory {

  public static TmsUpdateViewModel create() {
    return new TmsUpdateViewModel();
  }
}
