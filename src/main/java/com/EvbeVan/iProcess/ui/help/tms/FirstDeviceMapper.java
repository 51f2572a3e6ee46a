package com.EvbeVan.iProcess.ui.help.tms;

import java.util.List;

import com.EvbeVan.iProcess.di.chipdna.ChipDnaDevice;

/**
 * Picks a single device from a list that NonEmptyDeviceListFilter has already checked is
 * non-empty.
 */
final class FirstDeviceMapper<T, R> implements l.a.e0.j {

  public static final FirstDeviceMapper INSTANCE = new FirstDeviceMapper();

  public final ChipDnaDevice apply(List<ChipDnaDevice> deviceList) {
    kotlin.f0.d.j.c(deviceList, "deviceList");
    return kotlin.a0.k_2.O(deviceList);
  }

  @Override public Object apply(Object o) {
    return apply((List<ChipDnaDevice>) o);
  }
}
