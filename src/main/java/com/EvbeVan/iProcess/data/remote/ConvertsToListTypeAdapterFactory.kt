/*
 * Lets Gson read a List-typed value from either a JSON array or a single bare value. The factory
 * handles only List types and leaves every other type to the other factories. For a list it looks
 * up Gson's adapter for the element type and wraps it in ListTypeAdapter. On reading, an array
 * gives one entry per element, and a lone object or primitive becomes a one-element list. On
 * writing, only a single element is ever emitted.
 */
package com.EvbeVan.iProcess.data.remote

import android.util.MalformedJsonException
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

@Suppress("unchecked_cast")
class ConvertsToListTypeAdapterFactory<E>: TypeAdapterFactory {

    override fun <T> create(gson: Gson, typeToken: TypeToken<T>) : TypeAdapter<T>? {
        // Returning null tells Gson this factory does not apply, so it moves on to the next
        // registered factory.
        if (!List::class.java.isAssignableFrom(typeToken.rawType)) {
            return null
        }

        val elementType = resolveElementType(typeToken.type)
        val elementAdapter: TypeAdapter<E?> = gson.getAdapter(TypeToken.get(elementType)) as TypeAdapter<E?>

        return ListTypeAdapter(elementAdapter) as TypeAdapter<T>
    }

    companion object {
        /**
         * For List<String> this yields String; a raw List carries no type argument and falls back
         * to Any.
         */
        private fun resolveElementType(type: Type): Type {
            return if (type is ParameterizedType)
                type.actualTypeArguments[0]
            else
                Any::class.java
        }
    }

    /**
     * Reads either a JSON array or a single value into a list.
     */
    private class ListTypeAdapter<E>(private val elementTypeAdapter: TypeAdapter<E>) : TypeAdapter<List<E>>() {

        override fun read(reader: JsonReader): List<E> {
            val list = ArrayList<E>()

            when (reader.peek()) {
                JsonToken.BEGIN_ARRAY -> {
                    reader.beginArray()
                    while (reader.hasNext()) {
                        list.add(elementTypeAdapter.read(reader))
                    }
                    reader.endArray()
                }
                JsonToken.BEGIN_OBJECT, JsonToken.STRING, JsonToken.NUMBER, JsonToken.BOOLEAN ->
                    list.add(elementTypeAdapter.read(reader))
                // A JSON null never becomes an empty list here; null handling is expected to be
                // done by a wrapping adapter before this read is reached.
                JsonToken.NULL -> throw AssertionError("Must never happen: check if the type adapter configured with .nullSafe()")
                // These tokens mean the reader sits at a structural position where no value
                // starts.
                JsonToken.NAME, JsonToken.END_ARRAY, JsonToken.END_OBJECT, JsonToken.END_DOCUMENT ->
                    throw MalformedJsonException("Unexpected token: " + reader.peek())
                null -> throw AssertionError("Must never happen: " + reader.peek())
            }

            // Returns a read-only copy, so callers cannot change the list the adapter built.
            return list.toList()
        }

        override fun write(writer: JsonWriter, value: List<E>) {
            // A one-element list [a] writes a, while an empty list or a longer one such as [a, b]
            // passes null to the element adapter.
            elementTypeAdapter.write(writer, value.singleOrNull())
        }
    }
}
