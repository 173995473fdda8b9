/*
 * Reads and writes OIDCProvider JSON with Moshi, mapping ten snake_case keys onto the class's
 * properties. fromJson scans the object once, routes each recognized key to the Int or String
 * adapter and clears one mask bit per key seen. It then calls the class's default-arguments
 * constructor, so absent keys take their declared null defaults. That constructor is looked up by
 * reflection on first use and cached. toJson writes all ten keys in the same order as the options
 * list.
 */
package com.brilatix.app.data.sso.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OIDCProviderJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OIDCProvider>() {
    /**
     * Position in this list is both the selectName result and the mask bit: id is 0 and
     * callback_uri is 9.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "uuid", "name",
        "redirect_uri", "issuer", "client_id", "client_secret", "created_at", "updated_at",
        "callback_uri")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "id")

    /**
     * This single adapter reads and writes all nine string fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "uuid")

    /**
     * 34 is the exact length of the result: 21 for the prefix, 12 for OIDCProvider and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("OIDCProvider").append(')')
    }

    /**
     * Filled on the first fromJson call. Concurrent first calls may each look it up, and the later
     * write replaces an equal constructor.
     */
    @Volatile
    private var constructorRef: Constructor<OIDCProvider>? = null

    override fun fromJson(reader: JsonReader): OIDCProvider {
        var id: Int? = null
        var uuid: String? = null
        var name: String? = null
        var redirectUri: String? = null
        var issuer: String? = null
        var clientId: String? = null
        var clientSecret: String? = null
        var createdAt: String? = null
        var updatedAt: String? = null
        var callbackUri: String? = null
        // Starts with every bit set, which means every parameter uses its default. Example: a body
        // with only id and name clears bits 0 and 2, giving -1 - 1 - 4 = -6, so the other eight
        // fields keep their null defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unrecognized keys (-1) are skipped with their values. A duplicate key overwrites the
            // earlier value and clears the same bit again.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null here clears the bit as well. Because every default in
                    // OIDCProvider is also null, the result is the same either way.
                    id = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (-1 - (1 shl 0))
                }
                1 -> {
                    uuid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (-1 - (1 shl 1))
                }
                2 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (-1 - (1 shl 2))
                }
                3 -> {
                    redirectUri = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (-1 - (1 shl 3))
                }
                4 -> {
                    issuer = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (-1 - (1 shl 4))
                }
                5 -> {
                    clientId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (-1 - (1 shl 5))
                }
                6 -> {
                    clientSecret = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (-1 - (1 shl 6))
                }
                7 -> {
                    createdAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (-1 - (1 shl 7))
                }
                8 -> {
                    updatedAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (-1 - (1 shl 8))
                }
                9 -> {
                    callbackUri = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (-1 - (1 shl 9))
                }
            }
        }
        reader.endObject()
        // The ten property types, followed by the Int mask and the marker type, identify the
        // synthetic default-arguments constructor. The types must stay in declaration order.
        val localConstructor = constructorRef ?: OIDCProvider::class.java.getDeclaredConstructor(Int::class.javaObjectType, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { constructorRef = it }
        // The mask goes in the Int slot, and the trailing null fills the marker slot.
        return localConstructor.newInstance(id, uuid, name, redirectUri, issuer,
            clientId, clientSecret, createdAt, updatedAt, callbackUri, mask0, null)
    }

    /**
     * The output keys mirror the options list, so writing and then reading an OIDCProvider
     * restores every field, client_secret included.
     */
    override fun toJson(writer: JsonWriter, value: OIDCProvider?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value.uuid)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("redirect_uri")
        nullableStringAdapter.toJson(writer, value.redirect_uri)
        writer.name("issuer")
        nullableStringAdapter.toJson(writer, value.issuer)
        writer.name("client_id")
        nullableStringAdapter.toJson(writer, value.client_id)
        writer.name("client_secret")
        nullableStringAdapter.toJson(writer, value.client_secret)
        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value.createdAt)
        writer.name("updated_at")
        nullableStringAdapter.toJson(writer, value.updatedAt)
        writer.name("callback_uri")
        nullableStringAdapter.toJson(writer, value.callbackUri)
        writer.endObject()
    }
}
