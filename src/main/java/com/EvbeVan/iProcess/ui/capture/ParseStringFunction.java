package com.EvbeVan.iProcess.ui.capture;

import kotlin.f0.c.l_2;
import kotlin.f0.d.j;

import n.j0;

/**
 * Maps a response body to its String content for the POST capture path. The single INSTANCE is
 * shared.
 */
final class ParseStringFunction extends kotlin.f0.d.i_2 implements l_2<j0, String> {
	public static final ParseStringFunction INSTANCE = new ParseStringFunction();

	ParseStringFunction() {
		super(1);
	}

	@Override
	public final kotlin.j0.d f() {
		return kotlin.f0.d.v.b(j0.class);
	}

	@Override
	public final String getName() {
		return "string";
	}

	@Override
	public final String h() {
		return "string()Ljava/lang/String;";
	}

	@Override
	public final String w(j0 body) {
		try {
			j.c(body, "p1");
			return body.t();
		} catch (Throwable thrown) {
			// Written as a throw so the method compiles, though rethrow itself always throws.
			throw rethrow(thrown);
		}
	}

	// Lets checked exceptions from reading the body pass through unwrapped
	private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
