/*
 * Rx mapping function that negates a Boolean, shared as one stateless INSTANCE.
 */
package com.EvbeVan.iProcess.ui.tip;

import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

final class InvertBooleanMapper<T, R> implements Function<T, R> {

  public static final InvertBooleanMapper INSTANCE = new InvertBooleanMapper();

  public final boolean invert(Boolean t) {
    Intrinsics.checkParameterIsNotNull(t, "it");
    // Unboxes t, so true maps to false and false maps to true; null is already rejected by the
    // check above.
    return t == false;
  }

  @Override public Object apply(Object o) {
    return invert((Boolean) o);
  }
}
