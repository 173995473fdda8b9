/*
 * Converts a JSON object with message, path, statusCode and timestamp keys to and from a
 * SignUpResponseWithObjectMessage using Moshi. Reading walks the keys once and hands each known
 * value to its nested adapter. Each key it sees clears one bit in a mask, and the object is then
 * built through the class's default-arguments constructor, which is found by reflection once and
 * cached. Writing emits all four keys in a fixed order.
 */
package com.brilatix.app.data.signup.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SignUpResponseWithObjectMessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SignUpResponseWithObjectMessage>() {
    /**
     * The index of each name here is both the branch that selectName returns in fromJson and the
     * bit cleared in mask0, so reordering this list means changing both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("message", "path", "statusCode",
        "timestamp")

    private val nullableObjectMessageAdapter: JsonAdapter<ObjectMessage?> =
        moshi.adapter(ObjectMessage::class.java, emptySet(), "message")

    /**
     * This one adapter serves both path and timestamp.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "path")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "statusCode")

    /**
     * 53 is the exact length of the result: 21 for the prefix, 31 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(53) {
        append("GeneratedJsonAdapter(").append("SignUpResponseWithObjectMessage").append(')')
    }

    /**
     * Filled on the first fromJson call. Two threads racing may both look it up, and the later
     * write just replaces an equal constructor.
     */
    @Volatile
    private var constructorRef: Constructor<SignUpResponseWithObjectMessage>? = null

    override fun fromJson(reader: JsonReader): SignUpResponseWithObjectMessage {
        var message: ObjectMessage? = null
        var path: String? = null
        var statusCode: Int? = null
        var timestamp: String? = null
        // All bits start set, and a set bit tells the constructor to use that parameter's default.
        // Example: a body holding only path and timestamp clears bits 1 and 3, giving -1 - 2 - 8 =
        // -11.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys (-1) are skipped together with their values. A repeated key overwrites
            // the earlier value and clears the same bit again.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null still clears the bit, so null is passed in place of
                    // the default.
                    message = nullableObjectMessageAdapter.fromJson(reader)
                    mask0 = mask0 and (-1 - (1 shl 0))
                }
                1 -> {
                    path = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (-1 - (1 shl 1))
                }
                2 -> {
                    statusCode = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (-1 - (1 shl 2))
                }
                3 -> {
                    timestamp = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (-1 - (1 shl 3))
                }
            }
        }
        reader.endObject()
        val localConstructor = constructorRef ?: SignUpResponseWithObjectMessage::class.java
            .getDeclaredConstructor(ObjectMessage::class.java, String::class.java, Int::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { constructorRef = it }
        // The trailing null fills the DEFAULT_CONSTRUCTOR_MARKER slot, which exists only to tell
        // this synthetic constructor apart.
        return localConstructor.newInstance(message, path, statusCode, timestamp, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: SignUpResponseWithObjectMessage?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // All four names are always written. Whether null values appear depends on the writer's
        // serializeNulls setting.
        writer.name("message")
        nullableObjectMessageAdapter.toJson(writer, value.message)
        writer.name("path")
        nullableStringAdapter.toJson(writer, value.path)
        writer.name("statusCode")
        nullableIntAdapter.toJson(writer, value.statusCode)
        writer.name("timestamp")
        nullableStringAdapter.toJson(writer, value.timestamp)
        writer.endObject()
    }
}
