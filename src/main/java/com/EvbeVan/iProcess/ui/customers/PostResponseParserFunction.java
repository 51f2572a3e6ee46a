package com.EvbeVan.iProcess.ui.customers;

import kotlin.f0.d.v;

import com.EvbeVan.iProcess.utils.TextParsers;

/**
 * Parses a response string through the TextParsers given to the constructor.
 */
final class PostResponseParserFunction extends kotlin.f0.d.i_2 implements kotlin.f0.c.l_2<String, TextParsers.PostApiResponse> {
   PostResponseParserFunction(TextParsers parsers) {
      super(1, parsers);
   }

   @Override
   public final TextParsers.PostApiResponse w(String p1) {
      kotlin.f0.d.j.c(p1, "p1");
      // w reads its TextParsers back from h_3 with a cast, so the object super stores there must
      // be that same instance.
      return ((TextParsers) this.h_3).parsePostApiResponse(p1);
   }

   @Override
   public final String getName() {
      return "parsePostApiResponse";
   }

   @Override
   public final String h() {
      // JVM method descriptor reported for parsePostApiResponse.
      return "parsePostApiResponse(Ljava/lang/String;)Lcom/EvbeVan/iProcess/utils/TextParsers$PostApiResponse;";
   }

   @Override
   public final kotlin.j0.d f() {
      return v.b(TextParsers.class);
   }
}
