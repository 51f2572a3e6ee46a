/*
 * Bound callable reference that passes a response body string to parseResponse on the
 * GatewayResponseParser given at construction. The owner, name and signature methods describe that
 * target for Kotlin reflection. invoke does the work, and the untyped invoke lets the reference
 * run inside FunctionWrapper as an Rx map step.
 */
package com.EvbeVan.iProcess.ui.customers;

import com.EvbeVan.iProcess.export.GatewayResponseParser;

import kotlin.jvm.internal.Reflection;

final class ResponseParserFunction extends kotlin.jvm.internal.FunctionReference implements kotlin.jvm.functions.Function1 {
    ResponseParserFunction(GatewayResponseParser parser) {
        // The parser is kept by the superclass and read back in invoke as receiver, so the cast there
        // depends on this argument.
        super(1, parser);
    }

    @Override
    public final kotlin.reflect.KDeclarationContainer getOwner() {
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

    /**
     * A null string is rejected before parsing. Anything parseResponse throws passes to the Rx
     * chain, where TransactionViewModel turns it into CONNECTION_ERROR.
     */
    public final GatewayResponseParser.PostApiResponse invoke(String p1) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(p1, "p1");
        return ((GatewayResponseParser) this.receiver).parseResponse(p1);
    }

    @Override
    public Object invoke(Object p1) {
        return invoke((String) p1);
    }
}
