package com.EvbeVan.iProcess.ui.help.tms;

import l.a.w;

/**
 * Hands each mapped TmsUpdateResult to the emitter of performUpdate.
 */
final class EmitterForwarder<T> implements l.a.e0.g<TmsUpdateResult> {

  final w emitter;

  EmitterForwarder(w emitter) {
    this.emitter = emitter;
  }

  @Override public final void f(TmsUpdateResult updateResult) {
    w emitter = this.emitter;
    emitter.d(updateResult);
  }
}
