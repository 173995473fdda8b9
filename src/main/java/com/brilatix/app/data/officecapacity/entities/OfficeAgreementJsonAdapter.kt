/*
 * Reads and writes OfficeAgreement as a JSON object with the keys uuid, description, is_required
 * and type. fromJson reads each known key into a local and clears one mask bit per key seen. It
 * then calls the cached reflective constructor, so unseen fields take their null defaults. toJson
 * writes all four keys in order using adapters taken from the Moshi instance passed in.
 */
package com.brilatix.app.data.officecapacity.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OfficeAgreementJsonAdapter(moshi: Moshi) : JsonAdapter<OfficeAgreement>() {
    /**
     * The branches 0 to 3 in fromJson follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uuid",
        "description", "is_required", "type")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "uuid")

    /**
     * Uses the boxed Boolean so a JSON null for is_required is accepted and kept as null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isRequired")

    /**
     * Found on the first read and reused on every later read.
     */
    @Volatile
    private var constructorRef: Constructor<OfficeAgreement>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"OfficeAgreement"})"

    override fun fromJson(reader: JsonReader): OfficeAgreement {
        var uuid: String? = null
        var description: String? = null
        var isRequired: Boolean? = null
        var type: String? = null
        // Only the low four bits matter here. For JSON holding just uuid and type, bits 0 and 3
        // are cleared, giving 0xfffffff6.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    uuid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    isRequired = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter types must match the four fields in declaration order, followed by the
        // mask and the marker, or getDeclaredConstructor throws.
        val localConstructor: Constructor<OfficeAgreement> =
            this.constructorRef ?: OfficeAgreement::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, Boolean::class.javaObjectType,
                    String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
        // Null fills the marker; bits still set in mask0 make the constructor apply defaults for
        // keys that never appeared.
        return localConstructor.newInstance(uuid, description, isRequired, type, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: OfficeAgreement?) {
        // Null input throws instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable" +
                    " values.")
        }
        writer.beginObject()
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value.uuid)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("is_required")
        this.nullableBooleanAdapter.toJson(writer, value.isRequired)
        writer.name("type")
        this.nullableStringAdapter.toJson(writer, value.type)
        writer.endObject()
    }
}
