/*
 * Converts between JSON objects with "categories" and "checksum" keys and CategoryResponseData,
 * handing the list and string values to adapters obtained from the Moshi instance. fromJson reads
 * whichever known keys appear, in any order, and records which were seen in a bitmask. It then
 * builds the object through a defaults-aware constructor that is looked up once and cached. toJson
 * writes both keys in a fixed order.
 */
package com.brilatix.orderahead.data.entities.category

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CategoryResponseDataJsonAdapter(moshi: Moshi) : JsonAdapter<CategoryResponseData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("categories", "checksum")
    private val nullableListOfCategoryAdapter: JsonAdapter<List<Category>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Category::class.java),
            emptySet(), "categories"
        )
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "checksum")

    @Volatile
    private var constructorRef: Constructor<CategoryResponseData>? = null

    /**
     * The capacity 42 is the exact length of the result,
     * GeneratedJsonAdapter(CategoryResponseData): 21 + 20 + 1 characters.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("CategoryResponseData").append(')')
    }

    override fun fromJson(reader: JsonReader): CategoryResponseData {
        var categories: List<Category>? = null
        var checksum: String? = null
        // A cleared bit marks a field that was read; set bits let the constructor apply its defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 for an unknown key; that key is
            // not consumed, so it needs skipName before skipValue.
            when (reader.selectName(options)) {
                0 -> {
                    categories = nullableListOfCategoryAdapter.fromJson(reader)
                    // An explicit JSON null still clears the bit, so the constructor receives null
                    // rather than the default.
                    mask0 = mask0 and 0xfffffffeL.toInt()
                }

                1 -> {
                    checksum = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffdL.toInt()
                }

                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If only checksum was present, mask0 is -1 and 0xfffffffd, which is -3, so bit 0 stays
        // set and categories takes its default. Two first calls running at once may both look the
        // constructor up, which only repeats the same lookup.
        val localConstructor: Constructor<CategoryResponseData> = this.constructorRef
            ?: CategoryResponseData::class.java.getDeclaredConstructor(
                List::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(
            categories,
            checksum,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: CategoryResponseData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("categories")
        nullableListOfCategoryAdapter.toJson(writer, value.categories)
        writer.name("checksum")
        nullableStringAdapter.toJson(writer, value.checksum)
        writer.endObject()
    }
}
