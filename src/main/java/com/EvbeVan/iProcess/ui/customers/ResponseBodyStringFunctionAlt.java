package com.EvbeVan.iProcess.ui.customers;

import kotlin.f0.d.v;

import n.j0;

/**
 * Same body as ResponseBodyStringFunction, but used by saveCustomer. Returns p1.t() for a single
 * argument.
 */
final class ResponseBodyStringFunctionAlt extends kotlin.f0.d.i_2 implements kotlin.f0.c.l_2<j0, String> {
   public static final ResponseBodyStringFunctionAlt INSTANCE = new ResponseBodyStringFunctionAlt();

   ResponseBodyStringFunctionAlt() {
      super(1);
   }

   @Override
   public final String w(j0 p1) {
      // The catch rethrows anything unchanged, so checked exceptions leave w without being
      // wrapped.
      try {
         kotlin.f0.d.j.c(p1, "p1");
         return p1.t();
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public final String getName() {
      return "string";
   }

   @Override
   public final String h() {
      // JVM method descriptor reported for the wrapped call.
      return "string()Ljava/lang/String;";
   }

   @Override
   public final kotlin.j0.d f() {
      return v.b(j0.class);
   }

   // Rethrows checked exceptions of the response body without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
