package com.EvbeVan.iProcess.ui.cash.received;

import com.EvbeVan.iProcess.export.GatewayResponseParser;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

/**
 * This is a function reference bound to the GatewayResponseParser object. invoke delegates to
 * parseResponse on it.
 */
final class PostApiResponseParser extends FunctionReference implements Function1 {
  PostApiResponseParser(GatewayResponseParser textParsers) {
    // The instance is stored as the bound receiver, which invoke casts back to GatewayResponseParser.
    super(1, textParsers);
  }

  @Override
  public final KDeclarationContainer getOwner() {
    // Owner, name and signature identify the bound method for Kotlin reflection and reference
    // equality.
    return Reflection.getOrCreateKotlinClass(GatewayResponseParser.class);
  }

  @Override
  public final String getName() {
    return "parseResponse";
  }

  @Override
  public final String getSignature() {
    return "parseResponse(Ljava/lang/String;)Lcom/EvbeVan/iProcess/export/GatewayResponseParser$PostApiResponse;";
  }

  @Override
  public Object invoke(Object text) {
    return invoke((String) text);
  }

  public final GatewayResponseParser.PostApiResponse invoke(String text) {
    Intrinsics.checkParameterIsNotNull(text, "p1");
    return ((GatewayResponseParser)this.receiver).parseResponse(text);
  }
}
