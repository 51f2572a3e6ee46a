/*
 * Supplies Retrofit with a response converter. For a target type that is a plain Class, it builds
 * a JsonResponseBodyConverter bound to that class. For any other type it returns null, which tells
 * Retrofit to try its other converter factories.
 */
package com.EvbeVan.iProcess.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import kotlin.jvm.internal.DefaultConstructorMarker;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class JsonConverterFactory extends Converter.Factory {
    public static final Companion Companion = new Companion(null);

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(type, "type");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(annotations, "annotations");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(retrofit, "retrofit");
        // Parameterized types such as List<Item> are not Class objects, so they get no converter
        // here.
        if (!(type instanceof Class)) {
            return null;
        }
        return new JsonResponseBodyConverter<>((Class)type);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final JsonConverterFactory create() {
            return new JsonConverterFactory();
        }
    }
}
