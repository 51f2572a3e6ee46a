/*
 * Function reference that reads an OkHttp ResponseBody into a String. In the gateway capture chain
 * it sits between the post API response and the parser.
 */
package com.EvbeVan.iProcess.ui.capture;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.ResponseBody;

final class ParseStringFunction extends kotlin.jvm.internal.FunctionReference implements Function1 {
	public static final ParseStringFunction INSTANCE = new ParseStringFunction();

	ParseStringFunction() {
		// The arity is 1 and no receiver is bound; the body arrives as the call argument.
		super(1);
	}

	@Override
	public final kotlin.reflect.KDeclarationContainer getOwner() {
		return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(ResponseBody.class);
	}

	@Override
	public final String getName() {
		return "string";
	}

	@Override
	public final String getSignature() {
		return "string()Ljava/lang/String;";
	}

	@Override
	public final Object invoke(Object body) {
		try {
			Intrinsics.checkParameterIsNotNull(body, "p1");
			// This reads the body once. Any exception from reading the body is caught and rethrown
			// unchanged, so RxJava's map turns it into an error signal that emitCaptureError
			// reports as CONNECTION_ERROR.
			return ((ResponseBody) body).string();
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// Lets checked exceptions from reading the body pass through unwrapped
	private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to the type parameter is erased, so the original throwable object is thrown as
		// is. The RuntimeException return type exists only so callers can write throw
		// rethrow(...).
		throw (T) thrown;
	}
}
