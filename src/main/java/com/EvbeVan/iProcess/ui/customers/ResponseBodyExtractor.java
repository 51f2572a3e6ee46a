package com.EvbeVan.iProcess.ui.customers;

import kotlin.f0.d.v;

import n.j0;

/**
 * Function object for the body's string method. f, getName and h describe that target and must
 * keep matching it.
 */
final class ResponseBodyExtractor extends kotlin.f0.d.i_2 implements kotlin.f0.c.l_2<j0, String> {
    public static final ResponseBodyExtractor INSTANCE;

    ResponseBodyExtractor() {
        super(1);
    }

    @Override
    public final kotlin.j0.d f() {
        return v.b(j0.class);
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
    public final String w(j0 p1) {
        try {
            kotlin.f0.d.j.c(p1, "p1");
            return p1.t();
        } catch (Throwable throwable) {
            // Checked exceptions from reading the body are rethrown unchanged rather than wrapped.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions of the response body without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so no checked exception has to be declared. The method never returns
        // normally.
        throw (T) thrown;
    }

    static {
        ResponseBodyExtractor extractor = new ResponseBodyExtractor();
        INSTANCE = extractor;
    }
}
