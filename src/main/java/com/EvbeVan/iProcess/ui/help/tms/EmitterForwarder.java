/*
 * Last subscriber of the update chain: it hands each mapped update result to the Single's emitter,
 * which completes the Single with that result.
 */
package com.EvbeVan.iProcess.ui.help.tms;

import io.reactivex.SingleEmitter;

final class EmitterForwarder<T> implements io.reactivex.functions.Consumer<TmsUpdateResult> {

  final SingleEmitter emitter;

  EmitterForwarder(SingleEmitter emitter) {
    this.emitter = emitter;
  }

  @Override public final void accept(TmsUpdateResult updateResult) {
    SingleEmitter emitter = this.emitter;
    emitter.onSuccess(updateResult);
  }
}
