/*
 * Turns each connect-and-configure request reported by the gateway into UpdateSucceededState when
 * its success flag is true and into UpdateFailedState otherwise; EmitterForwarder then hands the
 * result to the emitter.
 */
package com.EvbeVan.iProcess.ui.help.tms;

import com.EvbeVan.iProcess.callbacks.ConnectAndConfigureRequest;

final class ResultToUpdateResultMapper<T, R> implements io.reactivex.functions.Function {

  public static final ResultToUpdateResultMapper INSTANCE = new ResultToUpdateResultMapper();

  public final TmsUpdateResult apply(ConnectAndConfigureRequest result) {
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(result, "result");
    return result.getSuccess() ? UpdateSucceededState.INSTANCE : UpdateFailedState.INSTANCE;
  }

  @Override public Object apply(Object o) {
    return apply((ConnectAndConfigureRequest) o);
  }
}
