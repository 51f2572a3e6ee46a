/*
 * Ends the shared Single with UpdateNotStartedState when starting the update returns false; a true
 * value passes on to UpdateStartedFilter and the update stream.
 */
package com.EvbeVan.iProcess.ui.help.tms;

import io.reactivex.SingleEmitter;

final class UpdateStartHandler<T> implements io.reactivex.functions.Consumer<Boolean> {

  final SingleEmitter emitter;

  UpdateStartHandler(SingleEmitter emitter) {
    this.emitter = emitter;
  }

  @Override public final void accept(Boolean started) {
    if (!started.booleanValue()) {
      emitter.onSuccess(UpdateNotStartedState.INSTANCE);
    }
  }
}
