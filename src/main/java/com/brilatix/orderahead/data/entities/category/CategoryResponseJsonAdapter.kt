/*
 * Converts between a JSON object with a single "data" key and CategoryResponse, handing the nested
 * value to a CategoryResponseData adapter from the Moshi instance. fromJson follows the same mask
 * and cached-constructor path as the categories adapter, and toJson writes the one key back.
 */
package com.brilatix.orderahead.data.entities.category

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CategoryResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CategoryResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")
    /**
     * The JSON key is "data" although the property is categoryResponseData; the last argument to
     * moshi.adapter is only that property name.
     */
    private val nullableCategoryResponseDataAdapter: JsonAdapter<CategoryResponseData?> =
        moshi.adapter(CategoryResponseData::class.java, emptySet(), "categoryResponseData")

    @Volatile
    private var constructorRef: Constructor<CategoryResponse>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("CategoryResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): CategoryResponse {
        var categoryResponseData: CategoryResponseData? = null
        // A cleared bit marks a field that was read; set bits let the constructor apply its defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    categoryResponseData = nullableCategoryResponseDataAdapter.fromJson(reader)
                    // A present key, even with a null value, clears bit 0 and passes the read
                    // value. An object without "data" leaves mask0 at -1, so the constructor uses
                    // its own default.
                    mask0 = mask0 and 0xfffffffeL.toInt()
                }
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The constructor is resolved once and kept in the @Volatile field. Its parameters are the
        // data value, the mask and a marker slot that is passed null.
        val localConstructor: Constructor<CategoryResponse> = this.constructorRef
            ?: CategoryResponse::class.java.getDeclaredConstructor(
                CategoryResponseData::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(
            categoryResponseData,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: CategoryResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableCategoryResponseDataAdapter.toJson(writer, value.categoryResponseData)
        writer.endObject()
    }
}
