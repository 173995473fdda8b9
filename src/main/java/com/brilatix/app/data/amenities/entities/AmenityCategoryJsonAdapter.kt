/*
 * Reads and writes AmenityCategory JSON with Moshi, mapping five snake_case keys to the data class
 * fields. fromJson walks the object once, stores each recognised value in a local and clears one
 * bit of a mask for each key it sees. It then calls the default-argument constructor, so keys that
 * are absent take their declared defaults. That constructor is found by reflection on the first
 * read and reused afterwards. toJson writes all five keys in the same order as the options list.
 */
package com.brilatix.app.data.amenities.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AmenityCategoryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AmenityCategory>() {
    /**
     * The index of each key here is the value selectName returns. If the keys are reordered
     * without renumbering the when branches, values land in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("category_uuid", "category_name",
        "category_weight", "typename", "amenities")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "uuid")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "categoryWeight")

    /**
     * Nested elements are read through whatever adapter Moshi holds for Amenity.
     */
    private val nullableListOfAmenityAdapter: JsonAdapter<List<Amenity>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Amenity::class.java), emptySet(),
            "amenities")

    /**
     * Volatile, so a constructor cached by one thread is visible to others. Two first reads that
     * race both do the lookup and both store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<AmenityCategory>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("AmenityCategory").append(')')
    }

    override fun fromJson(reader: JsonReader): AmenityCategory {
        var uuid: String? = null
        var name: String? = null
        var categoryWeight: Int? = null
        var typename: String? = null
        var amenities: List<Amenity>? = null
        // All bits set means every parameter uses its default. Each key that is read clears its
        // bit, even when its value is null. Reading only category_uuid and amenities leaves
        // 0xFFFFFFEE, so name, categoryWeight and typename fall back to their defaults.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName does not consume an unmatched name, so both the name and its
                    // value must be skipped.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    uuid = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    categoryWeight = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    typename = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    amenities = nullableListOfAmenityAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<AmenityCategory>? = constructorRef
        return if (localConstructor == null) {
            val constructor = AmenityCategory::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, Int::class.javaObjectType, String::class.java,
                List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = constructor
            constructor.newInstance(uuid, name, categoryWeight, typename, amenities, mask, null)
        } else {
            localConstructor.newInstance(uuid, name, categoryWeight, typename, amenities, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: AmenityCategory?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("category_uuid")
        nullableStringAdapter.toJson(writer, value.uuid)
        writer.name("category_name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("category_weight")
        nullableIntAdapter.toJson(writer, value.categoryWeight)
        writer.name("typename")
        nullableStringAdapter.toJson(writer, value.typename)
        writer.name("amenities")
        nullableListOfAmenityAdapter.toJson(writer, value.amenities)
        writer.endObject()
    }
}
