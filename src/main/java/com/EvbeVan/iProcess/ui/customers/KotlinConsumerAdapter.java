package com.EvbeVan.iProcess.ui.customers;

// Lets a Kotlin function be used as an Rx consumer.
final class KotlinConsumerAdapter implements l.a.e0.g {
   /**
    * Must be non-null. f calls w with no null check.
    */
   private final kotlin.f0.c.l_2 callback;

   KotlinConsumerAdapter(kotlin.f0.c.l_2 callback) {
      this.callback = callback;
   }

   @Override
   public final void f(Object value) {
      // Only the callback's side effects matter; its result is not passed on.
      Object result = this.callback.w(value);
      kotlin.f0.d.j.b(result, "invoke(...)");
   }
}
