/*
 * Converts MiniAppCommand to and from JSON with Moshi, reading and writing its seven keys through
 * delegate adapters built once in the constructor. fromJson gathers values into locals and records
 * in a bit mask which optional keys appeared. It then calls the Kotlin defaults constructor, found
 * by reflection and cached in constructorRef. toJson writes all seven keys in a fixed order. The
 * payload delegate is requested with the RequestPayload qualifier, so Moshi supplies its adapter
 * for Any carrying that annotation.
 */
package com.brilatix.miniappsdk.data.api.entities

import com.brilatix.miniappsdk.data.api.annotations.RequestPayload
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class MiniAppCommandJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MiniAppCommand>() {
    /**
     * The index of each name here is what selectName returns below, so this order must match the
     * when branches 0 to 6.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("verb", "base_url",
            "rurl", "params", "headers", "operation", "payload")

    private val verbAdapter: JsonAdapter<Verb> = moshi.adapter(Verb::class.java,
            emptySet(), "verb")

    /**
     * The last argument only names the property in Moshi's error messages; this one adapter is
     * shared by base_url and rurl.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "baseUrl")

    /**
     * One adapter serves both params and headers because they share the type.
     */
    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
                    String::class.java), emptySet(), "params")

    private val nullableOperationAdapter: JsonAdapter<Operation?> =
            moshi.adapter(Operation::class.java, emptySet(), "operation")

    // The qualifier annotations of this field are looked up by name below
    @field:RequestPayload
    private val nullableAnyAtRequestPayloadAdapter: JsonAdapter<Any?> =
            moshi.adapter(Any::class.java,
            Types.getFieldJsonQualifierAnnotations(javaClass, "nullableAnyAtRequestPayloadAdapter"),
        "payload")

    /**
     * Volatile so a constructor stored by one thread is visible to others; two threads may both
     * look it up before either stores it, which only repeats the reflection.
     */
    @Volatile
    private var constructorRef: Constructor<MiniAppCommand>? = null

    /**
     * Capacity 36 is exactly the length of GeneratedJsonAdapter(MiniAppCommand).
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("MiniAppCommand").append(')') }

    override fun fromJson(reader: JsonReader): MiniAppCommand {
        var verb: Verb? = null
        var baseUrl: String? = null
        var rurl: String? = null
        var params: Map<String, String>? = null
        var headers: Map<String,String>? = null
        var operation: Operation? = null
        var payload: Any? = null
        // A cleared bit marks an optional property that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that repeats in the JSON overwrites the value read earlier.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields are
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A required key present with JSON null fails here; an absent key fails later,
                    // at the constructor call.
                    verb = verbAdapter.fromJson(reader) ?: throw Util.unexpectedNull("verb",
                            "verb", reader)
                }
                1 -> {
                    baseUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("baseUrl",
                            "base_url", reader)
                }
                2 -> {
                    rurl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rurl",
                            "rurl", reader)
                }

                3 -> {
                    params = nullableMapOfStringStringAdapter.fromJson(reader)
                    // Clears bit 3 (value 8), the position of params among the constructor
                    // parameters; it is cleared even for JSON null, so null is passed explicitly
                    // instead of through the default.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    headers = nullableMapOfStringStringAdapter.fromJson(reader)
                    // Bit 4 (value 16) belongs to headers, since 0xffffffef is all ones except
                    // that bit.
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    operation = nullableOperationAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    payload = nullableAnyAtRequestPayloadAdapter.fromJson(reader)
                    // Bits 5 and 6 (32, 64) cover operation and payload; e.g. JSON with only
                    // params and payload leaves mask0 at 0xffffffb7, so headers and operation take
                    // their defaults.
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
            }
        }
        reader.endObject()

        // The synthetic constructor takes the seven properties, then the mask, then a marker
        // argument; it is looked up once and kept in constructorRef.
        @Suppress("UNCHECKED_CAST")
        val localConstructor = constructorRef
           ?: MiniAppCommand::class.java.getDeclaredConstructor(Verb::class.java,
               String::class.java, String::class.java, Map::class.java, Map::class.java,
               Operation::class.java, Any::class.java, Int::class.javaPrimitiveType,
               Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it
           }
        // A required local still null here means its key never appeared, reported as missing; the
        // final null fills the marker slot.
        return localConstructor.newInstance(
            verb ?: throw Util.missingProperty("verb", "verb", reader),
            baseUrl ?: throw Util.missingProperty("baseUrl", "base_url", reader),
            rurl ?: throw Util.missingProperty("rurl", "rurl", reader),
            params,
            headers,
            operation,
            payload,
            mask0,
            null
        )
    }

    /**
     * Writes every key in a fixed order, handing null optionals to their delegates unchanged.
     */
    override fun toJson(writer: JsonWriter, value: MiniAppCommand?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("verb")
        verbAdapter.toJson(writer, value.verb)
        writer.name("base_url")
        stringAdapter.toJson(writer, value.baseUrl)
        writer.name("rurl")
        stringAdapter.toJson(writer, value.rurl)
        writer.name("params")
        nullableMapOfStringStringAdapter.toJson(writer, value.params)
        writer.name("headers")
        nullableMapOfStringStringAdapter.toJson(writer, value.headers)
        writer.name("operation")
        nullableOperationAdapter.toJson(writer, value.operation)
        writer.name("payload")
        nullableAnyAtRequestPayloadAdapter.toJson(writer, value.payload)
        writer.endObject()
    }
}
