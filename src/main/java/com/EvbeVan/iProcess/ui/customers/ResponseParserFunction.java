package com.EvbeVan.iProcess.ui.customers;

import com.EvbeVan.iProcess.export.GatewayResponseParser;

import kotlin.f0.d.v;

final class ResponseParserFunction extends kotlin.f0.d.i_2 implements kotlin.f0.c.l_2<String, GatewayResponseParser.PostApiResponse> {
    ResponseParserFunction(GatewayResponseParser parser) {
        // The parser is kept by the superclass and read back in w as h_3, so the cast there
        // depends on this argument.
        super(1, parser);
    }

    @Override
    public final kotlin.j0.d f() {
        return v.b(GatewayResponseParser.class);
    }

    @Override
    public final String getName() {
        return "parsePostApiResponse";
    }

    @Override
    public final String h() {
        return "parsePostApiResponse(Ljava/lang/String;)Lcom/EvbeVan/iProcess/utils/TextParsers$PostApiResponse;";
    }

    @Override
    public final GatewayResponseParser.PostApiResponse w(String p1) {
        kotlin.f0.d.j.c(p1, "p1");
        return ((GatewayResponseParser) this.h_3).parsePostApiResponse(p1);
    }
}
