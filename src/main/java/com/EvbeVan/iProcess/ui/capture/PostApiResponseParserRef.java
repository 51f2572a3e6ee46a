/*
 * Function reference bound to a GatewayResponseParser instance that parses a gateway response
 * String into a PostApiResponse, used in the gateway capture chain before IsApprovedMapper.
 */
package com.EvbeVan.iProcess.ui.capture;

import com.EvbeVan.iProcess.export.GatewayResponseParser;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

final class PostApiResponseParserRef extends kotlin.jvm.internal.FunctionReference implements Function1 {

	PostApiResponseParserRef(GatewayResponseParser parser) {
		// The parser is stored as the bound receiver, and invoke calls it from there.
		super(1, parser);
	}

	@Override
	public final kotlin.reflect.KDeclarationContainer getOwner() {
		return Reflection.getOrCreateKotlinClass(GatewayResponseParser.class);
	}

	@Override
	public final String getName() {
		return "parsePostApiResponse";
	}

	@Override
	public final String getSignature() {
		// getName and getSignature only describe the reference for Kotlin reflection; invoke does
		// not consult them.
		return "parsePostApiResponse(Ljava/lang/String;)Lcom/EvbeVan/iProcess/utils/TextParsers$PostApiResponse;";
	}

	@Override
	public final Object invoke(Object str) {
		Intrinsics.checkParameterIsNotNull(str, "p1");
		// A null string fails the Kotlin check first. Otherwise the call goes to parseResponse on
		// the bound parser, and whatever it returns becomes the next value in the chain.
		return ((GatewayResponseParser) receiver).parseResponse((String) str);
	}
}
