/*
 * Base of the outcome singletons; outside code can reach only the marker constructor.
 */
package com.EvbeVan.iProcess.ui.help.tms;

public abstract class TmsUpdateResult {
  private TmsUpdateResult() {
  }

  public TmsUpdateResult(kotlin.jvm.internal.DefaultConstructorMarker marker) {
    this();
  }
}
