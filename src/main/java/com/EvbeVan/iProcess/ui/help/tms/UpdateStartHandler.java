package com.EvbeVan.iProcess.ui.help.tms;

import l.a.w;

final class UpdateStartHandler<T> implements l.a.e0.g<Boolean> {

  final w emitter;

  UpdateStartHandler(w emitter) {
    this.emitter = emitter;
  }

  @Override public final void f(Boolean started) {
    // Only false is reported, as UpdateNotStartedState. A true result goes on to
    // UpdateStartedFilter.
    if (!started.booleanValue()) {
      emitter.d(UpdateNotStartedState.INSTANCE);
    }
  }
}
