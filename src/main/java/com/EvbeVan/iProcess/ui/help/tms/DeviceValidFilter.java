package com.EvbeVan.iProcess.ui.help.tms;

/**
 * Passes only a true connection check. DeviceValidationHandler reports the false case.
 */
final class DeviceValidFilter<T> implements l.a.e0.l_2 {

  public static final DeviceValidFilter INSTANCE = new DeviceValidFilter();

  @Override public boolean a(Object o) {
    return checkTrue((Boolean) o);
  }

  public final Boolean checkTrue(Boolean it) {
    kotlin.f0.d.j.c(it, "it");
    return it;
  }
}
