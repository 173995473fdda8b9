/*
 * Maps Resolver to and from a JSON object with six keys: the three strings share one nullable
 * string adapter, startOffset and duration share a nullable Long adapter, and path uses a
 * list-of-strings adapter. fromJson collects whichever keys appear and records each one in a bit
 * of mask0. It then builds the object through the defaults-aware constructor, which is cached
 * after the first reflective lookup. toJson writes all six keys in a fixed order. Unknown keys are
 * skipped, and a repeated key keeps its last value.
 */
package com.brilatix.app.data.homecontent.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ResolverJsonAdapter(moshi: Moshi) : JsonAdapter<Resolver>() {
    /**
     * Option indexes 0 to 5 follow this order and match the case numbers and mask bits in
     * fromJson, so reordering the names here means changing both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "parentType",
        "fieldName", "returnType", "startOffset", "duration", "path"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "parentType"
    )

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType, emptySet(),
        "startOffset"
    )

    private val nullableListOfStringAdapter: JsonAdapter<List<String?>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "path"
        )

    @Volatile
    private var constructorRef: Constructor<Resolver>? = null

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Resolver").append(')')
    }

    override fun fromJson(reader: JsonReader): Resolver {
        var parentType: String? = null
        var fieldName: String? = null
        var returnType: String? = null
        var startOffset: Long? = null
        var duration: Long? = null
        var path: List<String?>? = null
        // Cleared bits mark fields read from JSON; set bits fall back to constructor defaults
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    parentType = nullableStringAdapter.fromJson(reader)
                    // Bit n is cleared for option n, from parentType at bit 0 through path at bit
                    // 5.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    fieldName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    returnType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    startOffset = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    duration = nullableLongAdapter.fromJson(reader)
                    // Example: a body holding only "duration": 5 ends with mask0 = 0xffffffef
                    // (-17). Bit 4 is clear, so duration is 5, while the set bits give parentType,
                    // fieldName and returnType "", startOffset 0 and path an empty list.
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    path = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        var localConstructor: Constructor<Resolver>? = constructorRef
        if (localConstructor == null) {
            // Parameter types must match the constructor exactly: boxed Long for the nullable
            // Longs, then the int mask and the marker, which is passed as null below.
            localConstructor = Resolver::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Long::class.javaObjectType,
                Long::class.javaObjectType,
                List::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = localConstructor
        }
        val instance = localConstructor.newInstance(
            parentType,
            fieldName,
            returnType,
            startOffset,
            duration,
            path,
            mask0,
            null
        )
        return instance
    }

    override fun toJson(writer: JsonWriter, value: Resolver?) {
        // Only a null Resolver itself is refused; null fields inside it are handed on to their
        // adapters.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("parentType")
        nullableStringAdapter.toJson(writer, value.parentType)
        writer.name("fieldName")
        nullableStringAdapter.toJson(writer, value.fieldName)
        writer.name("returnType")
        nullableStringAdapter.toJson(writer, value.returnType)
        writer.name("startOffset")
        nullableLongAdapter.toJson(writer, value.startOffset)
        writer.name("duration")
        nullableLongAdapter.toJson(writer, value.duration)
        writer.name("path")
        nullableListOfStringAdapter.toJson(writer, value.path)
        writer.endObject()
    }
}
