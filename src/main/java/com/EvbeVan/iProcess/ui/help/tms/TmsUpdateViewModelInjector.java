/*
 * Lets the injector set the view model's public tmsUpdateService field, which requestUpdate needs.
 */
package com.EvbeVan.iProcess.ui.help.tms;

public final class TmsUpdateViewModelInjector {

  public static void setTmsUpdateService(TmsUpdateViewModel target, TmsUpdateService service) {
    target.tmsUpdateService = service;
  }
}
