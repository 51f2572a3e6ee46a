/*
 * Rx mapping function that passes a Boolean through unchanged and rejects null; one shared
 * INSTANCE serves every caller, since it holds no state.
 */
package com.EvbeVan.iProcess.ui.tip;

import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

final class IdentityBooleanMapper<T, R> implements Function {

  IdentityBooleanMapper() {
  }

  public final Boolean apply(Boolean t) {
    Intrinsics.checkParameterIsNotNull(t, "it");
    return t;
  }

  /**
   * Raw bridge from the Rx interface; an item that is not a Boolean throws ClassCastException.
   */
  @Override public Object apply(Object o) {
    return apply((Boolean) o);
  }

  public static final IdentityBooleanMapper INSTANCE = new IdentityBooleanMapper();
}
