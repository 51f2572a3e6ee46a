package com.EvbeVan.iProcess.ui.help.tms;

import java.util.List;

import com.EvbeVan.iProcess.di.chipdna.ChipDnaDevice;

/**
 * Counterpart of EmptyDeviceListHandler. An empty list stops here, so FirstDeviceMapper never
 * receives one.
 */
final class NonEmptyDeviceListFilter<T> implements l.a.e0.l_2 {

  public static final NonEmptyDeviceListFilter INSTANCE = new NonEmptyDeviceListFilter();

  @Override public boolean a(Object o) {
    return isNotEmpty((List<ChipDnaDevice>) o);
  }

  public final boolean isNotEmpty(List<ChipDnaDevice> deviceList) {
    kotlin.f0.d.j.c(deviceList, "deviceList");
    return !deviceList.isEmpty();
  }
}
