/*
 * Callable reference to ResponseBody.string() that reads a whole HTTP response body into a String.
 * getOwner, getName and getSignature describe that target for Kotlin reflection, and invoke
 * performs the call. The static initializer creates the single shared instance.
 */
package com.EvbeVan.iProcess.ui.customers;

import kotlin.jvm.internal.Reflection;

import okhttp3.ResponseBody;

final class ResponseBodyExtractor extends kotlin.jvm.internal.FunctionReference implements kotlin.jvm.functions.Function1 {
    public static final ResponseBodyExtractor INSTANCE;

    ResponseBodyExtractor() {
        super(1);
    }

    @Override
    public final kotlin.reflect.KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ResponseBody.class);
    }

    @Override
    public final String getName() {
        return "string";
    }

    @Override
    public final String getSignature() {
        return "string()Ljava/lang/String;";
    }

    public final String invoke(ResponseBody p1) {
        // Any throwable, including an IOException from reading the body, is rethrown as is without
        // wrapping, so the Rx chain sees the original error.
        try {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(p1, "p1");
            return p1.string();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions of the response body without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        ResponseBodyExtractor extractor = new ResponseBodyExtractor();
        INSTANCE = extractor;
    }

    /**
     * This untyped entry is the one reached through FunctionWrapper, and an argument that is not a
     * ResponseBody fails the cast.
     */
    @Override
    public Object invoke(Object p1) {
        return invoke((ResponseBody) p1);
    }
}
