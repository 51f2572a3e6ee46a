/*
 * Adapts a Kotlin Function1 to an RxJava Function, so Kotlin function objects can serve as Rx map
 * steps; apply returns invoke's result unchanged.
 */
package com.EvbeVan.iProcess.ui.cash.received;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

final class FunctionAdapter implements Function {
  private final Function1 function;

  FunctionAdapter(Function1 function) {
    this.function = function;
  }

  @Override
  public final Object apply(Object it) {
    return this.function.invoke(it);
  }
}
