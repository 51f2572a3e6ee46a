package com.EvbeVan.iProcess.ui.customers;

// Lets a Kotlin function be used as an Rx consumer.
final class KotlinConsumerAdapter implements io.reactivex.functions.Consumer {
   /**
    * Must be non-null. f calls w with no null check.
    */
   private final kotlin.jvm.functions.Function1 callback;

   KotlinConsumerAdapter(kotlin.jvm.functions.Function1 callback) {
      this.callback = callback;
   }

   @Override
   public final void accept(Object value) {
      // Only the callback's side effects matter; its result is not passed on.
      Object result = this.callback.invoke(value);
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(result, "invoke(...)");
   }
}
