/*
 * Singleton result for a configure request whose success flag is true.
 */
package com.EvbeVan.iProcess.ui.help.tms;

public final class UpdateSucceededState extends TmsUpdateResult {

  public static final UpdateSucceededState INSTANCE = new UpdateSucceededState();

  private UpdateSucceededState() {
    super(null);
  }
}
