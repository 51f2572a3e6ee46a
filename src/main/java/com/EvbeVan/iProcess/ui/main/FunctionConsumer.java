/*
 * Wraps a Kotlin one-argument function as an RxJava Consumer. Each accepted value runs the
 * function, and the result is dropped after a non-null check.
 */
package com.EvbeVan.iProcess.ui.main;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class FunctionConsumer implements Consumer {
  private final Function1 function;

  FunctionConsumer(Function1 function) {
    this.function = function;
  }

  @Override
  public final void accept(Object value) {
    Object object = function.invoke(value);
    // Kotlin's runtime check throws when the function returns null. Otherwise the result is not
    // used.
    Intrinsics.checkExpressionValueIsNotNull(object, "invoke(...)");
  }
}
