/*
 * Reads and writes OfficePriority as a JSON object. fromJson matches each key against four option
 * names. It reads id through the nullable Int adapter and the three text fields through the
 * nullable String adapter, clearing one mask bit for each key it finds. The values and the mask
 * then go to a cached constructor that fills defaults for any bits still set. toJson writes all
 * four keys in the same order as the options.
 */
package com.brilatix.app.data.officecapacity.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OfficePriorityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OfficePriority>() {

    @Volatile
    private var constructorRef: Constructor<OfficePriority>? = null

    /**
     * Each name's position is the index that selectName returns, so this order must match the
     * branches and mask bits in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "uuid",
            "description",
            "name")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "id")

    /**
     * Shared by uuid, description and name.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "uuid")

    override fun toString(): String = StringBuilder(36)
            .append("GeneratedJsonAdapter(").append("OfficePriority").append(')')
            .toString()

    override fun fromJson(reader: JsonReader): OfficePriority {
        var id: Int? = null
        var uuid: String? = null
        var description: String? = null
        var name: String? = null
        // For example, JSON with only id and name clears bits 0 and 3, leaving mask0 = -10, so
        // uuid and description take their defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // id
                    id = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    // uuid
                    uuid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    // description
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    // name
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                -1 -> {
                    // A key outside the options is skipped together with its value, so extra
                    // fields do not make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The synthetic defaults constructor fills in every field whose mask bit is still set
        val localConstructor: Constructor<OfficePriority> = this.constructorRef ?:
                OfficePriority::class.java.getDeclaredConstructor(Int::class.javaObjectType, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing null fills the marker parameter, and the mask decides which of the passed
        // values are replaced by defaults.
        return localConstructor.newInstance(id, uuid, description, name, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: OfficePriority?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value.uuid)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.endObject()
    }
}
