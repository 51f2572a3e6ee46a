/*
 * Wraps a GatewayResponseParser as a one-argument Kotlin function for use in the refund chain.
 * invoke rejects a null argument, casts it to String and returns the result of parseResponse. The
 * name, owner and signature accessors only supply reflection metadata, and invoke never reads
 * them.
 */
package com.EvbeVan.iProcess.ui.refund;

import com.EvbeVan.iProcess.export.GatewayResponseParser;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class PostApiResponseParser extends FunctionReference implements Function1 {
	PostApiResponseParser(GatewayResponseParser parser) {
		// Arity 1; the parser becomes the bound receiver that invoke casts back.
		super(1, parser);
	}

	@Override
	public final String getName() {
		return "parsePostApiResponse";
	}

	@Override
	public final KDeclarationContainer getOwner() {
		return Reflection.getOrCreateKotlinClass(GatewayResponseParser.class);
	}

	@Override
	public final String getSignature() {
		return "parsePostApiResponse(Ljava/lang/String;)Lcom/EvbeVan/iProcess/utils/TextParsers$PostApiResponse;";
	}

	@Override
	public final Object invoke(Object p1) {
		Intrinsics.checkParameterIsNotNull(p1, "p1");
		return ((GatewayResponseParser) receiver).parseResponse((String) p1);
	}
}
