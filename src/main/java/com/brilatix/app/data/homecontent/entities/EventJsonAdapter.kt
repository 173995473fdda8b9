/*
 * Reads and writes Event as a JSON object with a single "data" key, handing its value to a
 * nullable EventPost adapter from Moshi. fromJson uses a one-bit mask to track whether "data" was
 * present. It then calls Event's defaults constructor, which is looked up by reflection on first
 * use and cached. toJson always writes the "data" key.
 */
package com.brilatix.app.data.homecontent.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EventJsonAdapter(moshi: Moshi): JsonAdapter<Event>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val nullableEventPostAdapter: JsonAdapter<EventPost?> = moshi.adapter(EventPost::class.java, emptySet(),
            "data")

    /**
     * Volatile so a constructor cached by one thread is seen by others; a race on first use only
     * repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Event>? = null

    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Event").append(')')
    }

    override fun fromJson(reader: JsonReader): Event {
        var data: EventPost? = null
        // A cleared bit marks a parameter read from JSON; set bits fall back to the constructor's default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    data = nullableEventPostAdapter.fromJson(reader)
                    // The bit is cleared even for a JSON null. Without a "data" key the mask stays
                    // -1, and the constructor supplies the default null.
                    mask = mask and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        var localConstructor = constructorRef
        if (localConstructor == null) {
            localConstructor = Event::class.java.getDeclaredConstructor(EventPost::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }
        return localConstructor.newInstance(data, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: Event?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableEventPostAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
