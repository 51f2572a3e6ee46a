/*
 * Lets an Rx subscription drive a Kotlin function whose return value is checked and then dropped.
 */
package com.EvbeVan.iProcess.ui.tip;

import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

// Adapts a Kotlin function to an Rx consumer.
final class FunctionConsumer implements Consumer {

  FunctionConsumer(Function1 action) {
    this.action = action;
  }

  @Override public final void accept(Object t) {
    // Runs the wrapped function on the item and throws if it returns null, so the function must
    // yield a non-null value even though the result is discarded.
    Intrinsics.checkExpressionValueIsNotNull(action.invoke(t), "invoke(...)");
  }

  private final Function1 action;
}
