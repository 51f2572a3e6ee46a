package com.EvbeVan.iProcess.ui.customers;

// Lets a Kotlin function be used as an Rx mapping function.
final class KotlinFunctionAdapter implements io.reactivex.functions.Function {
   /**
    * Must be non-null. apply calls w with no null check.
    */
   private final kotlin.jvm.functions.Function1 function;

   KotlinFunctionAdapter(kotlin.jvm.functions.Function1 function) {
      this.function = function;
   }

   @Override
   public final Object apply(Object value) {
      // Returns w's result unchanged, with no cast or check.
      return this.function.invoke(value);
   }
}
