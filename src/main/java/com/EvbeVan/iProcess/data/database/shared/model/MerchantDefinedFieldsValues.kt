package com.EvbeVan.iProcess.data.database.shared.model

import com.google.gson.GsonBuilder
import jsonjava.json.JSONObject
import jsonjava.json.XML
import java.util.ArrayList

// Note that the XML is NOT exactly the same as what the `values` map gives you:
// fields are put in a separate JSON object called `field`, and each `field` gets a separate
// object nested like so (note the unnamed array):

/**
        "merchant_defined_fields": {
            "field": [
                {
                    "id": "2",
                    "content": "test"
                },
                {
                    "id": "3",
                    "content": "test"
                },
                {
                    "id": "4",
                    "content": "test"
                }
            ]
        }
 */

data class MerchantDefinedFieldsValues(
        /// Field values keyed by field id.
        var values: Map<String, String>? = null) {

    /// Converts the field values to an XML string.
    fun convertToXml(): String {
        // Do nothing if we don't have any values provided.
        val values1 = values ?: return ""
        // An empty map gives the same empty string as a null map.
        if (values1.isEmpty()) {
            return ""
        }

        val mdfValues = ArrayList<MerchantDefinedFieldsValue>()

        // Entries follow the map's iteration order. For example, {"2": "test"} becomes one entry
        // with id "2" and content "test".
        values1.forEach { (fieldId, fieldValue) ->
            mdfValues.add(MerchantDefinedFieldsValue(fieldId, fieldValue))
        }

        val fieldsList = MerchantDefinedFieldsValueList()
        fieldsList.field = mdfValues

        val jsonObject = JSONObject(fieldsList)
        val jsonToXml = JSONObject().put("merchant_defined_fields", jsonObject)

        return XML.toString(jsonToXml) ?: ""
    }

    companion object {
        /**
         * Converts a bare map without the caller building an instance.
         */
        fun convertToXml(values: Map<String,String>?): String {
            val fields = MerchantDefinedFieldsValues()
            fields.values = values
            return fields.convertToXml()
        }

        /// Attempt to parse an XML string and return the field values.
        /// - parameter xml: the XML string.
        fun parseString(xml: String) : MerchantDefinedFieldsValues {

            // Empty input skips parsing and gives null values, not an empty map.
            if (xml.isEmpty()) {
                return MerchantDefinedFieldsValues()
            }

            // Any exception while converting, looking up merchant_defined_fields or reading JSON
            // gives empty values instead of throwing.
            val values1 = try {
                val jsonObject  = XML.toJSONObject(xml)
                val mdf = jsonObject.getJSONObject("merchant_defined_fields")


                val gson = GsonBuilder().create()
                val obj = gson.fromJson(mdf.toString(), MerchantDefinedFieldsValueList::class.java)

                val stringMap = mutableMapOf<String, String>()
                obj.field?.forEach { element ->
                    val content = element.content
                    // Entries with null or empty content are dropped, so a field saved as "" does
                    // not come back after parsing.
                    if (content != null && content.isNotEmpty()) {
                        val fieldId = element.id
                        // An entry with content but no id throws here, and the catch then discards
                        // every field in the string.
                        stringMap[fieldId!!] = content
                    }
                }

                MerchantDefinedFieldsValues(stringMap)

            } catch (e: Exception) {
                timber.log.Timber.v("cannot parse merchant fields")
                MerchantDefinedFieldsValues()
            }

            return values1
        }
    }
}
