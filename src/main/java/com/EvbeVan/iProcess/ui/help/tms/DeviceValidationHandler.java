package com.EvbeVan.iProcess.ui.help.tms;

import l.a.w;

final class DeviceValidationHandler<T> implements l.a.e0.g<Boolean> {

  final w emitter;

  DeviceValidationHandler(w emitter) {
    this.emitter = emitter;
  }

  @Override public final void f(Boolean isValid) {
    // Only false is reported, as DeviceNotValidState. A true result is left for DeviceValidFilter.
    if (!isValid) {
      emitter.d(DeviceNotValidState.INSTANCE);
    }
  }
}
