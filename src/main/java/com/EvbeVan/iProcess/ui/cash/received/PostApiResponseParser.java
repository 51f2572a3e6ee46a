package com.EvbeVan.iProcess.ui.cash.received;

import com.EvbeVan.iProcess.utils.TextParsers;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

/**
 * This is a function reference bound to a TextParsers instance. invoke delegates to
 * parsePostApiResponse on it.
 */
final class PostApiResponseParser extends FunctionReference implements Function1<String, TextParsers.PostApiResponse> {
  PostApiResponseParser(TextParsers textParsers) {
    // The instance is stored as the bound receiver, which invoke casts back to TextParsers.
    super(1, textParsers);
  }

  @Override
  public final KDeclarationContainer getOwner() {
    // Owner, name and signature identify the bound method for Kotlin reflection and reference
    // equality.
    return Reflection.getOrCreateKotlinClass(TextParsers.class);
  }

  @Override
  public final String getName() {
    return "parsePostApiResponse";
  }

  @Override
  public final String getSignature() {
    return "parsePostApiResponse(Ljava/lang/String;)Lcom/EvbeVan/iProcess/utils/TextParsers$PostApiResponse;";
  }

  @Override
  public final TextParsers.PostApiResponse invoke(String text) {
    Intrinsics.checkParameterIsNotNull(text, "p1");
    return ((TextParsers)this.receiver).parsePostApiResponse(text);
  }
}
