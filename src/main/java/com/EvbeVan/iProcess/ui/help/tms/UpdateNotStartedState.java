/*
 * Singleton result reported when the gateway returns false to the request to start the update.
 */
package com.EvbeVan.iProcess.ui.help.tms;

public final class UpdateNotStartedState extends TmsUpdateResult {

  public static final UpdateNotStartedState INSTANCE = new UpdateNotStartedState();

  private UpdateNotStartedState() {
    super(null);
  }
}
