/*
 * Singleton result reported when no listed device matches the saved pin pad identifier.
 */
package com.EvbeVan.iProcess.ui.help.tms;

public final class NoDevicesFoundState extends TmsUpdateResult {

  public static final NoDevicesFoundState INSTANCE = new NoDevicesFoundState();

  private NoDevicesFoundState() {
    super(null);
  }
}
