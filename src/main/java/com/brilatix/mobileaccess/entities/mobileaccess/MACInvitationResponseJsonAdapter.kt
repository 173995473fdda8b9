/*
 * Converts MACInvitationResponse to and from JSON with Moshi, handing the "data" list to a
 * list-of-UserInvitations adapter taken from the given Moshi instance. Reading records in a
 * bitmask which arguments were present, then builds the object through the default-arguments
 * constructor, which is found by reflection once and then cached.
 */
package com.brilatix.mobileaccess.entities.mobileaccess

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class MACInvitationResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<MACInvitationResponse>() {
    /**
     * selectName returns index 0 of these names for "data".
     */
    private val options = JsonReader.Options.of("data")

    private val nullableListOfUserInvitationsAdapter =
        moshi.adapter<List<UserInvitations>?>(
            Types.newParameterizedType(
                List::class.java,
                UserInvitations::class.java
            ),
            emptySet(),
            "data"
        )

    @Volatile
    private var constructorRef: Constructor<MACInvitationResponse>? =
        null

    /**
     * Capacity 43 is the exact length of the text built below.
     */
    override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("MACInvitationResponse").append(')')
        }

    override fun fromJson(reader: JsonReader): MACInvitationResponse {
        var data: List<UserInvitations>? = null
        // Each set bit means "use the default"; clearing bit 0 marks data as present.
        // {"data":[...]} gives -2, while {} leaves -1, so the constructor supplies its default
        // null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    data = nullableListOfUserInvitationsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Names other than "data" are skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Always goes through the synthetic default-arguments constructor
        val localConstructor = this.constructorRef
            ?: MACInvitationResponse::class.java.getDeclaredConstructor(List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
        val result = localConstructor.newInstance(
            data,
            mask0,
            null
        )
        return result
    }

    override fun toJson(writer: JsonWriter, value: MACInvitationResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableListOfUserInvitationsAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
