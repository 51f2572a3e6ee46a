/*
 * Moves a processor list to and from XML through JSONObject. It wraps the list in ProcessorsHolder
 * and ProcessorsList so the XML nests as processors, then processor. Parsing reverses that path:
 * XML to JSONObject, then JSON text, then Gson, then it unwraps the list. Empty input or a parse
 * failure returns a Processors with a null list.
 */
package com.EvbeVan.iProcess.data.remote.obj

import com.EvbeVan.iProcess.data.remote.ConvertsToListTypeAdapterFactory
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import jsonjava.json.JSONObject
import jsonjava.json.XML

data class Processors
(
    @Expose
    @JsonAdapter(ConvertsToListTypeAdapterFactory::class)
    @SerializedName("processor")
    var processors: List<Processor>? = null,
)
{
    fun convertToXml(): String {
        // A null list becomes the empty string, and parseString turns that back into an empty
        // Processors.
        return if (processors == null) {
            ""
        } else {
            val holder = ProcessorsHolder(processors = ProcessorsList(processor = processors))
            val jO = JSONObject(holder)
            XML.toString(jO)
        }
    }

    companion object
    {
        fun parseString(processorXml: String): Processors
        {
            if (processorXml.isEmpty()) {
                return Processors()
            }
            var processors: Processors
            try {
                val jO: JSONObject = XML.toJSONObject(processorXml)
                val gson = Gson()
                // The JSONObject is turned back into text so Gson can bind it, with its
                // annotations, onto the holder types.
                val holder: ProcessorsHolder = gson.fromJson(jO.toString(), ProcessorsHolder::class.java)
                processors = Processors();
                    processors.processors = holder.processors?.processor
            } catch (e: Exception) {
                timber.log.Timber.v("cannot parse processor xml")
                processors = Processors()
            }
            return processors
        }
    }
}
