/*
 * Reads and writes Company JSON through Moshi, using the same scheme as the Building adapter. Keys
 * are matched by index, and a bit mask records which defaulted fields were present. A cached
 * reflective constructor then fills in Company's empty-string defaults for the rest. id is
 * required and non-null, while the three strings accept null.
 */
package com.brilatix.app.data.shared.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION")
class CompanyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Company>() {

    /**
     * Positions 0 to 3 are the numbers the when branches in fromJson match on.
     */
    private val options = JsonReader.Options.of("id", "name", "__typename", "uuid")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "companyId")

    /**
     * Also serves typename and uuid.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

    @Volatile
    private var constructorRef: Constructor<Company>? = null

    override fun toString(): String = StringBuilder(29)
            .append("GeneratedJsonAdapter(").append("Company").append(')')
            .toString()

    override fun fromJson(reader: JsonReader): Company {
        var companyId: Long? = null
        var name: String? = null
        var typename: String? = null
        var uuid: String? = null
        // Bits 1 to 3 stand for name, typename and uuid; e.g. {"id":5,"uuid":null} clears only bit
        // 3 (mask0 = 0xfffffff7), giving name = "", typename = "" and uuid = null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    companyId = longAdapter.fromJson(reader)
                    // A null id fails at once; an absent id fails later, through missingProperty.
                    if (companyId == null) {
                        throw Util.unexpectedNull("companyId", "id", reader)
                    }
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    typename = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    uuid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<Company>? = constructorRef
        // Four field types plus the Int mask and DefaultConstructorMarker; any change to Company's
        // constructor must be mirrored here.
        val constructor = localConstructor ?:
        Company::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { constructorRef = it }
        return constructor.newInstance(
                if (companyId == null) {
                    throw Util.missingProperty("companyId", "id", reader)
                } else {
                    companyId
                },
                name,
                typename,
                uuid,
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: Company?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All four keys are written in declared order, with nulls passed to the writer unchanged.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.companyId)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("__typename")
        nullableStringAdapter.toJson(writer, value.typename)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value.uuid)
        writer.endObject()
    }
}
