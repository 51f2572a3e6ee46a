package com.EvbeVan.iProcess.ui.customers;

// Lets a Kotlin function be used as an Rx mapping function.
final class KotlinFunctionAdapter implements l.a.e0.j {
   /**
    * Must be non-null. apply calls w with no null check.
    */
   private final kotlin.f0.c.l_2 function;

   KotlinFunctionAdapter(kotlin.f0.c.l_2 function) {
      this.function = function;
   }

   @Override
   public final Object apply(Object value) {
      // Returns w's result unchanged, with no cast or check.
      return this.function.w(value);
   }
}
