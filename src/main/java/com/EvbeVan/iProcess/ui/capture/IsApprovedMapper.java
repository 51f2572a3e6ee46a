/*
 * Reduces a parsed gateway PostApiResponse to its approval flag, the final step of the gateway
 * capture path.
 */
package com.EvbeVan.iProcess.ui.capture;

import com.EvbeVan.iProcess.export.GatewayResponseParser;

final class IsApprovedMapper<T, R> implements io.reactivex.functions.Function {
	public static final IsApprovedMapper INSTANCE = new IsApprovedMapper();

	IsApprovedMapper() {
	}

	public final boolean apply(GatewayResponseParser.PostApiResponse response) {
		kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(response, "response");
		// This result becomes the boolean that emitCaptureResult turns into
		// CAPTURE_TRANSACTION_SUCCESS or CAPTURE_TRANSACTION_FAILED.
		return response.isApproved();
	}

	@Override
	public Object apply(Object o) {
		return apply((GatewayResponseParser.PostApiResponse) o);
	}
}
