/*
 * Ends the shared Single with DeviceNotValidState when the connection check reports false; a true
 * value passes on unchanged to DeviceValidFilter.
 */
package com.EvbeVan.iProcess.ui.help.tms;

import io.reactivex.SingleEmitter;

final class DeviceValidationHandler<T> implements io.reactivex.functions.Consumer<Boolean> {

  final SingleEmitter emitter;

  DeviceValidationHandler(SingleEmitter emitter) {
    this.emitter = emitter;
  }

  @Override public final void accept(Boolean isValid) {
    if (!isValid) {
      emitter.onSuccess(DeviceNotValidState.INSTANCE);
    }
  }
}
