/*
 * Kotlin function reference that reads an OkHttp response body into a String; syncCustomer uses it
 * as the step before parsing.
 */
package com.EvbeVan.iProcess.ui.customers;

import kotlin.jvm.internal.Reflection;

import okhttp3.ResponseBody;

final class ResponseBodyStringFunction extends kotlin.jvm.internal.FunctionReference implements kotlin.jvm.functions.Function1 {
   public static final ResponseBodyStringFunction INSTANCE = new ResponseBodyStringFunction();

   ResponseBodyStringFunction() {
      super(1);
   }

   public final String invoke(ResponseBody p1) {
      try {
         kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(p1, "p1");
         // string() loads the whole body into memory and closes it, so a body can be read this way
         // only once. An IOException from the read is rethrown unchanged.
         return p1.string();
      } catch (Throwable thrown) {
         // sneakyThrow never returns normally; the outer throw only ends this path, and the Rx map
         // then delivers the exception to the chain as an error.
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public final String getName() {
      return "string";
   }

   @Override
   public final String getSignature() {
      return "string()Ljava/lang/String;";
   }

   @Override
   public final kotlin.reflect.KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(ResponseBody.class);
   }

   // Rethrows checked exceptions of the response body without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased, so the original exception object leaves with its own type and no
      // wrapper.
      throw (T) thrown;
   }

   @Override
   public Object invoke(Object p1) {
      return invoke((ResponseBody) p1);
   }
}
