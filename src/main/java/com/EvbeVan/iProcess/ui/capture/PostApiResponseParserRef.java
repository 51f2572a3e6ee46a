package com.EvbeVan.iProcess.ui.capture;

import com.EvbeVan.iProcess.utils.TextParsers;

import kotlin.f0.c.l_2;
import kotlin.f0.d.j;
import kotlin.f0.d.v;

/**
 * Calls parsePostApiResponse on the TextParsers instance given to the constructor. It turns
 * capture response text into a PostApiResponse.
 */
final class PostApiResponseParserRef extends kotlin.f0.d.i_2 implements l_2<String, TextParsers.PostApiResponse> {

	PostApiResponseParserRef(TextParsers parser) {
		super(1, parser);
	}

	@Override
	public final kotlin.j0.d f() {
		return v.b(TextParsers.class);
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
	public final TextParsers.PostApiResponse w(String str) {
		j.c(str, "p1");
		return ((TextParsers) h_3).parsePostApiResponse(str);
	}
}
