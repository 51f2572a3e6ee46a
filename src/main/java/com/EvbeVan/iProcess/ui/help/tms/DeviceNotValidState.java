/*
 * Singleton result reported when the selected pin pad fails its connection check.
 */
package com.EvbeVan.iProcess.ui.help.tms;

public final class DeviceNotValidState extends TmsUpdateResult {

  public static final DeviceNotValidState INSTANCE = new DeviceNotValidState();

  private DeviceNotValidState() {
    super(null);
  }
}
