package com.EvbeVan.iProcess.converter;

import i.g.c.e_2;
import i.g.c.f_2;

import java.io.IOException;

import jsonjava.json.JSONObjectData;
import jsonjava.json.k_2;

import kotlin.l0.l_2;

import n.j0;

import q.h;

final class JsonResponseBodyConverter<T> implements h<j0, T> {

    private final Class<T> type;

    public JsonResponseBodyConverter(Class<T> cls) {
        kotlin.f0.d.j.c(cls, "cls");
        this.type = cls;
    }

    // Maps the "nm_response" object of the body onto the target type; any failure yields a fresh instance.
    @Override
    public T a(j0 value) throws IOException {
        T it;
        kotlin.f0.d.j.c(value, "value");
        JSONObjectData data = jsonjava.json.j.k(value.t(), k_2.b);
        try {
            e_2 gson = new f_2().b();
            if (data.get("nm_response") instanceof JSONObjectData) {
                String reponseStr = data.getJSONObjectData("nm_response").toString();
                kotlin.f0.d.j.b(reponseStr, "responseData.toString()");
                it = gson.i(l_2.x(reponseStr, "\"\"", "null", false, 4, null), this.type);
                // This exception is caught below, so a null parse result also ends in a fresh
                // instance.
                if (it == null){
                    throw new IllegalStateException("Could not deserialize body as " + this.type);
                }
            } else {
                // A body without an nm_response object, like any parse failure, yields a
                // default-constructed instance, so T needs an accessible no-argument constructor.
                it = type.newInstance();
            }
        } catch (Exception e) {
            try {
                it = this.type.newInstance();
            } catch (ReflectiveOperationException reflectionError) {
                // Only a failed reflective construction escapes, rethrown unchecked as the
                // original exception.
                throw JsonResponseBodyConverter.<RuntimeException>sneakyThrow(reflectionError);
            }
        }
        return it;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> E sneakyThrow(Throwable error) throws E {
        throw (E) error;
    }
}
