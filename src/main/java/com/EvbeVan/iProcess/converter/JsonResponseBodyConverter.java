/*
 * Converts an XML response body into an instance of the target class. The whole body is read as
 * text and turned into a JSONObject by XML.toJSONObject. Its nm_response element is then written
 * back out as a JSON string, which Gson maps onto the class. A null Gson result is treated as an
 * error. Every exception leads to a fresh no-argument instance instead, so conversion fails only
 * when the class cannot be instantiated reflectively.
 */
package com.EvbeVan.iProcess.converter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import jsonjava.json.JSONObject;
import jsonjava.json.XML;
import jsonjava.json.XMLParserConfiguration;

import kotlin.text.StringsKt;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Class<T> type;

    public JsonResponseBodyConverter(Class<T> cls) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(cls, "cls");
        this.type = cls;
    }

    // Maps the "nm_response" object of the body onto the target type; any failure yields a fresh instance.
    @Override
    public T convert(ResponseBody value) throws IOException {
        T it;
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(value, "value");
        // string() reads and consumes the entire body, so it is called once, before any parsing.
        String body = value.string();
        try {
            JSONObject data = XML.toJSONObject(body, XMLParserConfiguration.ORIGINAL);
            Gson gson = new GsonBuilder().create();
            if (data.get("nm_response") instanceof JSONObject) {
                String reponseStr = data.getJSONObject("nm_response").toString();
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(reponseStr, "responseData.toString()");
                // Each pair of adjacent double quotes becomes null, so {"name":""} is mapped as
                // {"name":null} and the field stays null instead of holding an empty string.
                it = gson.fromJson(StringsKt.replace(reponseStr, "\"\"", "null", false), this.type);
                if (it == null){
                    throw new IllegalStateException("Could not deserialize body as " + this.type);
                }
            } else {
                // This needs an accessible no-argument constructor. A reflection failure here
                // lands in the catch, whose second attempt rethrows it.
                it = type.newInstance();
            }
        } catch (Exception e) {
            try {
                it = this.type.newInstance();
            } catch (ReflectiveOperationException reflectionError) {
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
