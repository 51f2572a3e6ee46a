/*
 * Adapts a Kotlin Function1 to an RxJava Consumer: each value goes to invoke, and any return value
 * is discarded.
 */
package com.EvbeVan.iProcess.ui.cash.received;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

final class ConsumerAdapter implements Consumer {
  private final Function1 consumer;

  ConsumerAdapter(Function1 consumer) {
    this.consumer = consumer;
  }

  @Override
  public final void accept(Object it) {
    this.consumer.invoke(it);
  }
}
