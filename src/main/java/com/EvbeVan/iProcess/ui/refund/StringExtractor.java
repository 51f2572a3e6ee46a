/*
 * Kotlin function that reads an OkHttp ResponseBody fully into a String through string(); it is
 * the first mapping step of the refund request. OkHttp bodies can be read only once.
 */
package com.EvbeVan.iProcess.ui.refund;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import okhttp3.ResponseBody;

final class StringExtractor extends FunctionReference implements Function1 {
	public static final StringExtractor INSTANCE = new StringExtractor();

	StringExtractor() {
		// Arity 1 with no bound receiver; the body arrives as the argument.
		super(1);
	}

	@Override
	public final String getName() {
		return "string";
	}

	@Override
	public final KDeclarationContainer getOwner() {
		return Reflection.getOrCreateKotlinClass(ResponseBody.class);
	}

	@Override
	public final String getSignature() {
		return "string()Ljava/lang/String;";
	}

	@Override
	public final Object invoke(Object p1) {
		try {
			Intrinsics.checkParameterIsNotNull(p1, "p1");
			return ((ResponseBody) p1).string();
		} catch (Throwable thrown) {
			// string() declares IOException; sneakyThrow rethrows it, and any other throwable,
			// unchanged without wrapping.
			throw sneakyThrow(thrown);
		}
	}

	// rethrows checked exceptions without declaring them
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original throwable propagates. The
		// RuntimeException return type only lets callers write throw.
		throw (T) thrown;
	}
}
