package com.EvbeVan.iProcess.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import kotlin.f0.d.g;

import n.j0;

import q.h;
import q.u;

public final class JsonConverterFactory extends h.a {
    public static final Companion Companion = new Companion(null);

    @Override
    public h<j0, ?> d(Type type, Annotation[] annotations, u retrofit) {
        kotlin.f0.d.j.c(type, "type");
        kotlin.f0.d.j.c(annotations, "annotations");
        kotlin.f0.d.j.c(retrofit, "retrofit");
        // Only plain Class types get a converter; a parameterized type such as List<Foo> is not a
        // Class and gets null.
        if (!(type instanceof Class)) {
            return null;
        }
        return new JsonResponseBodyConverter<>((Class)type);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Forwards to the private constructor and ignores its argument.
         */
        public Companion(g marker) {
            this();
        }

        public final JsonConverterFactory create() {
            return new JsonConverterFactory();
        }
    }
}
