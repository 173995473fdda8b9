package com.brilatix.app.data.localization.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader

/**
 * Reads a language file, a JSON object of key to text, into a map; a value that is not a string
 * (a number, a boolean, an object) is kept as its JSON text, a JSON null as null.
 */
class LocalizationAdapter {

    /**
     * Expects an object at the top level. Any other top-level value fails in beginObject.
     */
    @FromJson
    fun fromJson(reader: JsonReader): Map<String, String?> {
        // LinkedHashMap keeps the keys in the order the file lists them.
        val localization = LinkedHashMap<String, String?>()
        reader.beginObject()
        while (reader.hasNext()) {
            val key = reader.nextName()
            localization[key] = when (reader.peek()) {
                JsonReader.Token.NULL -> reader.nextNull<String>()
                // A number keeps the text it has in the file, e.g. 3 stays "3" and 2.50 stays
                // "2.50".
                JsonReader.Token.STRING, JsonReader.Token.NUMBER -> reader.nextString()
                JsonReader.Token.BOOLEAN -> reader.nextBoolean().toString()
                else -> reader.readJsonValue().toString()
            }
        }
        reader.endObject()
        return localization
    }
}
