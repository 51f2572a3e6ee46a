package com.EvbeVan.iProcess.ui.capture;

import com.EvbeVan.iProcess.utils.TextParsers;

/**
 * Reduces a parsed response to its approval flag, which becomes the capture result passed to
 * emitCaptureResult.
 */
final class IsApprovedMapper<T, R> implements l.a.e0.j {
	public static final IsApprovedMapper INSTANCE = new IsApprovedMapper();

	IsApprovedMapper() {
	}

	public final boolean apply(TextParsers.PostApiResponse response) {
		kotlin.f0.d.j.c(response, "response");
		return response.isApproved();
	}

	@Override
	public Object apply(Object o) {
		return apply((TextParsers.PostApiResponse) o);
	}
}
