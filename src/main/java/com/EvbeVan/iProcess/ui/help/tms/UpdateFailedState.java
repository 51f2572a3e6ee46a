/*
 * Singleton result for an update that reported failure or ended in an error.
 */
package com.EvbeVan.iProcess.ui.help.tms;

public final class UpdateFailedState extends TmsUpdateResult {

  public static final UpdateFailedState INSTANCE = new UpdateFailedState();

  private UpdateFailedState() {
    super(null);
  }
}
