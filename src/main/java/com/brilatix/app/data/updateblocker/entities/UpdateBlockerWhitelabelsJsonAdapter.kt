/*
 * Maps the JSON object for UpdateBlockerWhitelabels, whose one known key is "whitelabels", to and
 * from that class using Moshi. fromJson walks the object's names, passes the list value to a
 * nested list adapter and skips unknown names. It records in a bitmask whether the key appeared.
 * It then builds the result through a reflective constructor that takes the list, the mask and a
 * marker, so a missing key gets the parameter's default. The constructor lookup is cached in a
 * volatile field, and toJson writes the key back out through the same list adapter.
 */
package com.brilatix.app.data.updateblocker.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UpdateBlockerWhitelabelsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UpdateBlockerWhitelabels>() {
    private val options = JsonReader.Options.of("whitelabels")

    private val nullableListOfUpdateBlockerWhitelabelAdapter =
        moshi.adapter<List<UpdateBlockerWhitelabel>?>(Types.newParameterizedType(List::class.java,
            UpdateBlockerWhitelabel::class.java), emptySet(), "whitelabels")

    @Volatile
    private var constructorRef: Constructor<UpdateBlockerWhitelabels>? = null

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("UpdateBlockerWhitelabels").append(')')
    }

    override fun fromJson(reader: JsonReader): UpdateBlockerWhitelabels {
        var whitelabels: List<UpdateBlockerWhitelabel>? = null
        // All bits start set, and a set bit tells the constructor to use the default for that
        // parameter, so an object with no "whitelabels" key passes -1.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    whitelabels = nullableListOfUpdateBlockerWhitelabelAdapter.fromJson(reader)
                    // Clearing bit 0 gives -2 and marks the list as supplied, even when the JSON
                    // value is null, so an explicit null is passed through instead of the default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Both the name and its value must be consumed, or the next selectName would
                    // read the unknown value as a name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Two threads may both find the cache empty and look the constructor up twice; each gets
        // the same constructor, so the race only costs a second lookup.
        val localConstructor: Constructor<UpdateBlockerWhitelabels> = this.constructorRef ?:
            UpdateBlockerWhitelabels::class.java.getDeclaredConstructor(List::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
        return localConstructor.newInstance(whitelabels, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: UpdateBlockerWhitelabels?) {
        if (value == null) {
            // A null value is rejected here; writing a null object needs the adapter wrapped with
            // nullSafe().
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("whitelabels")
        nullableListOfUpdateBlockerWhitelabelAdapter.toJson(writer, value.whitelabels)
        writer.endObject()
    }
}
