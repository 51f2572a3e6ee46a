/*
 * Predicate that passes only true Booleans, so the update goes on only after a successful
 * connection check; null input throws.
 */
package com.EvbeVan.iProcess.ui.help.tms;

final class DeviceValidFilter<T> implements io.reactivex.functions.Predicate {

  public static final DeviceValidFilter INSTANCE = new DeviceValidFilter();

  @Override public boolean test(Object o) {
    return checkTrue((Boolean) o);
  }

  public final Boolean checkTrue(Boolean it) {
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
    return it;
  }
}
