/*
 * Reduces a parsed gateway response to its isApproved flag, which RefundViewModel turns into a
 * success or failure event. apply throws ClassCastException for any other input type.
 */
package com.EvbeVan.iProcess.ui.refund;

import com.EvbeVan.iProcess.export.GatewayResponseParser;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class SuccessResponseFilter<T, R> implements Function<T, R> {
	public static final SuccessResponseFilter INSTANCE = new SuccessResponseFilter<>();

	public final boolean isSuccess(GatewayResponseParser.PostApiResponse response) {
		Intrinsics.checkParameterIsNotNull(response, "response");
		return response.isApproved();
	}

	@Override
	public Object apply(Object o) {
		return isSuccess((GatewayResponseParser.PostApiResponse) o);
	}
}
