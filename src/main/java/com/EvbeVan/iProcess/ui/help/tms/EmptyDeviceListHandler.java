package com.EvbeVan.iProcess.ui.help.tms;

import java.util.List;

import com.EvbeVan.iProcess.di.chipdna.ChipDnaDevice;

import l.a.w;

final class EmptyDeviceListHandler<T> implements l.a.e0.g<List<ChipDnaDevice>> {

  final w emitter;

  EmptyDeviceListHandler(w emitter) {
    this.emitter = emitter;
  }

  @Override public final void f(List<ChipDnaDevice> deviceList) {
    // Only an empty list is reported. A non-empty list is left for NonEmptyDeviceListFilter to
    // pass on.
    if (deviceList.isEmpty()) {
      emitter.d(NoDevicesFoundState.INSTANCE);
    }
  }
}
