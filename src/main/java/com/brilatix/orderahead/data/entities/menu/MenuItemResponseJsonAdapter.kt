/*
 * Converts MenuItemResponse to and from a JSON object whose single "data" key holds the response
 * data. fromJson hands that value to the MenuItemResponseData delegate, skips every other key, and
 * builds the result through the default-arguments constructor. That constructor is found by
 * reflection on first use and cached. toJson writes the one key back.
 */
package com.brilatix.orderahead.data.entities.menu

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MenuItemResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MenuItemResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val nullableMenuItemResponseDataAdapter: JsonAdapter<MenuItemResponseData?> = moshi.adapter(
        MenuItemResponseData::class.java, emptySet(), "responseData"
    )

    @Volatile
    private var constructorRef: Constructor<MenuItemResponse>? = null

    override fun toString(): String {
        return buildString(38) { append("GeneratedJsonAdapter(").append("MenuItemResponse").append(')') }
    }

    override fun fromJson(reader: JsonReader): MenuItemResponse {
        var responseData: MenuItemResponseData? = null
        // A cleared bit marks a field read from JSON; set bits let the constructor use its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    responseData = nullableMenuItemResponseDataAdapter.fromJson(reader)
                    // -0x2 is 1.inv() and clears bit 0, giving mask0 = -2 when "data" is present,
                    // even as null; without the key, mask0 stays -1 and responseData takes its
                    // default.
                    mask0 = mask0 and -0x2
                }
            }
        }
        reader.endObject()
        // The lookup expects responseData, the int mask and the default-constructor marker; the
        // marker is passed as null below.
        val localConstructor: Constructor<MenuItemResponse> = constructorRef ?: MenuItemResponse::class.java.getDeclaredConstructor(MenuItemResponseData::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        return localConstructor.newInstance(responseData, mask0, null)
    }

    /**
     * A null value throws instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: MenuItemResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableMenuItemResponseDataAdapter.toJson(writer, value.responseData)
        writer.endObject()
    }
}
