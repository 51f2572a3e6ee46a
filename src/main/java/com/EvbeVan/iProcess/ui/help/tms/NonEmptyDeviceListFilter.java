/*
 * Predicate that drops empty device lists, so only lists with at least one matching device reach
 * FirstDeviceMapper; EmptyDeviceListHandler has already reported the empty case.
 */
package com.EvbeVan.iProcess.ui.help.tms;

import java.util.List;

import com.EvbeVan.iProcess.chipdna.ChipDnaDevice;

final class NonEmptyDeviceListFilter<T> implements io.reactivex.functions.Predicate {

  public static final NonEmptyDeviceListFilter INSTANCE = new NonEmptyDeviceListFilter();

  @Override public boolean test(Object o) {
    return isNotEmpty((List<ChipDnaDevice>) o);
  }

  public final boolean isNotEmpty(List<ChipDnaDevice> deviceList) {
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(deviceList, "deviceList");
    return !deviceList.isEmpty();
  }
}
