/*
 * Maps a device list to its first element; it runs after NonEmptyDeviceListFilter, so the list is
 * not empty here, while an empty list would make first throw and a null list fails the parameter
 * check.
 */
package com.EvbeVan.iProcess.ui.help.tms;

import java.util.List;

import com.EvbeVan.iProcess.chipdna.ChipDnaDevice;

final class FirstDeviceMapper<T, R> implements io.reactivex.functions.Function {

  public static final FirstDeviceMapper INSTANCE = new FirstDeviceMapper();

  public final ChipDnaDevice apply(List<ChipDnaDevice> deviceList) {
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(deviceList, "deviceList");
    return kotlin.collections.CollectionsKt.first(deviceList);
  }

  @Override public Object apply(Object o) {
    return apply((List<ChipDnaDevice>) o);
  }
}
