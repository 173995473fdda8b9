/*
 * Decodes and encodes the object with one "categories" list, reading it through a parameterized
 * List<CategoryData> adapter. A bitmask records whether the key appeared, and the cached
 * default-arguments constructor fills in the default when it did not.
 */
package com.brilatix.app.data.homecontent.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HomeScreenContentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HomeScreenContent>() {
    private val options: JsonReader.Options = JsonReader.Options.of("categories")

    /**
     * Types.newParameterizedType builds the generic type so Moshi can pick an adapter for the
     * elements.
     */
    private val nullableListOfCategoryDataAdapter: JsonAdapter<List<CategoryData>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CategoryData::class.java),
        emptySet(), "categories")

    @Volatile
    private var constructorRef: Constructor<HomeScreenContent>? = null

    /**
     * The capacity 39 is the 21-character prefix, the 17-character class name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("HomeScreenContent").append(')')
    }

    override fun fromJson(reader: JsonReader): HomeScreenContent {
        var categories: List<CategoryData>? = null
        // Only bit 0 is used. It stays set when "categories" is missing, which makes the
        // constructor apply the default; an empty object {} gives a mask of -1.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    categories = nullableListOfCategoryDataAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var localConstructor = constructorRef
        if (localConstructor == null) {
            // MutableList::class.java is java.util.List, the erased JVM type of the Kotlin List
            // parameter.
            localConstructor = HomeScreenContent::class.java.getDeclaredConstructor(
                MutableList::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = localConstructor
        }
        return localConstructor.newInstance(categories, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: HomeScreenContent?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("categories")
        nullableListOfCategoryDataAdapter.toJson(writer, value.categories)
        writer.endObject()
    }
}
