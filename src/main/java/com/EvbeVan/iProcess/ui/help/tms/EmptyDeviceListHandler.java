/*
 * Looks at each list of matching devices and, when it is empty, ends the Single with
 * NoDevicesFoundState; a non-empty list is ignored here and goes on to the next step.
 */
package com.EvbeVan.iProcess.ui.help.tms;

import java.util.List;

import com.EvbeVan.iProcess.chipdna.ChipDnaDevice;

import io.reactivex.SingleEmitter;

final class EmptyDeviceListHandler<T> implements io.reactivex.functions.Consumer<List<ChipDnaDevice>> {

  final SingleEmitter emitter;

  EmptyDeviceListHandler(SingleEmitter emitter) {
    this.emitter = emitter;
  }

  @Override public final void accept(List<ChipDnaDevice> deviceList) {
    if (deviceList.isEmpty()) {
      emitter.onSuccess(NoDevicesFoundState.INSTANCE);
    }
  }
}
