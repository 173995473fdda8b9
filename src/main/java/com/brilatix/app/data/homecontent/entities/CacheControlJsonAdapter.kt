/*
 * Reads and writes CacheControl as a JSON object with the keys "version" and "hints", passing each
 * value to a Moshi adapter created once in the constructor. fromJson records in a bit mask which
 * keys appeared and hands the mask to a constructor found by reflection, so absent keys get the
 * class's declared defaults. toJson always writes both keys.
 */
package com.brilatix.app.data.homecontent.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CacheControlJsonAdapter(moshi: Moshi) : JsonAdapter<CacheControl>() {

    /**
     * The key order fixes what selectName returns: 0 for "version", 1 for "hints", -1 for any
     * other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("version", "hints")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "version")

    private val nullableListOfHintAdapter: JsonAdapter<List<Hint>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Hint::class.java), emptySet(), "hints")

    /**
     * Looked up on the first fromJson call and then reused; concurrent first calls may each repeat
     * the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<CacheControl>? = null

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(")
        append("CacheControl")
        append(')')
    }

    override fun fromJson(reader: JsonReader): CacheControl? {
        var version: Int? = null
        var hints: List<Hint>? = null
        // All bits start set. Reading a key clears its bit: bit 0 for version, bit 1 for hints. A
        // bit still set makes the constructor use that parameter's default. With only "hints"
        // present the mask ends as -3.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    version = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    hints = nullableListOfHintAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter list is Kotlin's default-argument constructor: the two properties, then
        // the mask as a primitive int and a marker, which receives null.
        val localConstructor = constructorRef ?: CacheControl::class.java.getDeclaredConstructor(
            Int::class.javaObjectType,
            List::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        return localConstructor.newInstance(
            version,
            hints,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: CacheControl?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("version")
        nullableIntAdapter.toJson(writer, value.version)
        writer.name("hints")
        nullableListOfHintAdapter.toJson(writer, value.hints)
        writer.endObject()
    }
}
