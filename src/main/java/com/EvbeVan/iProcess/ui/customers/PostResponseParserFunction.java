/*
 * Bound Kotlin function reference that turns gateway response text into a PostApiResponse by
 * calling parseResponse on the parser given at construction. syncCustomer wraps it in
 * KotlinFunctionAdapter and runs it after the body is read.
 */
package com.EvbeVan.iProcess.ui.customers;

import kotlin.jvm.internal.Reflection;

import com.EvbeVan.iProcess.export.GatewayResponseParser;

final class PostResponseParserFunction extends kotlin.jvm.internal.FunctionReference implements kotlin.jvm.functions.Function1 {
   /**
    * Arity 1, with the parser kept as the bound receiver.
    */
   PostResponseParserFunction(GatewayResponseParser parsers) {
      super(1, parsers);
   }

   public final GatewayResponseParser.PostApiResponse invoke(String p1) {
      kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(p1, "p1");
      // invoke reads its parser back from receiver with a cast, so the object super stores there must
      // be that same instance.
      return ((GatewayResponseParser) this.receiver).parseResponse(p1);
   }

   /**
    * Name, signature and owner only describe the referenced method to Kotlin reflection; invoke
    * never reads them.
    */
   @Override
   public final String getName() {
      return "parseResponse";
   }

   @Override
   public final String getSignature() {
      return "parseResponse(Ljava/lang/String;)Lcom/EvbeVan/iProcess/export/GatewayResponseParser$PostApiResponse;";
   }

   @Override
   public final kotlin.reflect.KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(GatewayResponseParser.class);
   }

   @Override
   public Object invoke(Object p1) {
      return invoke((String) p1);
   }
}
