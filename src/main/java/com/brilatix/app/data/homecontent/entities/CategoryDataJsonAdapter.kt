/*
 * Converts CategoryData to and from a JSON object with the keys "uuid", "name" and "contents". One
 * string adapter serves both string keys, and a list adapter parses each element as CategoryInfo.
 * fromJson notes which keys were present in a bit mask and calls CategoryData's default-argument
 * constructor. A missing key therefore yields the declared default, while an explicit null stays
 * null.
 */
package com.brilatix.app.data.homecontent.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CategoryDataJsonAdapter(moshi: Moshi) : JsonAdapter<CategoryData>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("uuid", "name", "contents")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "uuid")

    private val nullableListOfCategoryInfoAdapter: JsonAdapter<List<CategoryInfo>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                CategoryInfo::class.java
            ),
            emptySet(),
            "contents"
        )

    @Volatile
    private var constructorRef: Constructor<CategoryData>? = null

    /**
     * A capacity of 34 fits "GeneratedJsonAdapter(CategoryData)" exactly: 21 + 12 + 1 characters.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(")
        append("CategoryData")
        append(')')
    }

    override fun fromJson(reader: JsonReader): CategoryData? {
        var uuid: String? = null
        var name: String? = null
        var contents: List<CategoryInfo>? = null
        // Bits 0, 1 and 2 belong to uuid, name and contents, and reading a key clears its bit. For
        // {"uuid":null} the mask ends as -2, so uuid is null, name becomes "" and contents an
        // empty list. A repeated key keeps its last value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    uuid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    contents = nullableListOfCategoryInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The types are the three properties followed by the mask as a primitive int and the
        // marker; null is passed for the marker.
        val localConstructor = constructorRef ?: CategoryData::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, List::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        return localConstructor.newInstance(uuid, name, contents, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: CategoryData?) {
        // A null value is refused here; a nullSafe() wrapper handles null before this method is
        // reached.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value.uuid)

        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)

        writer.name("contents")
        nullableListOfCategoryInfoAdapter.toJson(writer, value.contents)
        writer.endObject()
    }
}
