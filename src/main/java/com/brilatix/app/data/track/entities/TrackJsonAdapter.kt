/*
 * Converts Track to and from JSON by hand for Moshi. fromJson streams object fields, matching them
 * by index. It records in a bitmask which fields were present, then builds Track through Kotlin's
 * default-argument constructor, so absent fields take their declared defaults. toJson always
 * writes both keys, including nulls.
 */
package com.brilatix.app.data.track.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class TrackJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Track>() {
  /**
   * Name order fixes the selectName indices: 0 is event_type and 1 is properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("event_type", "properties")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "eventType")

  private val nullableMapOfStringNullableAnyAdapter: JsonAdapter<Map<String, Any?>?> =
      moshi.adapter<Map<String, Any?>?>(
          Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
          emptySet(),
          "properties")

  /**
   * Reflective constructor lookup cached after first use. Concurrent first calls may each look it
   * up, and the last write wins.
   */
  @Volatile
  private var constructorRef: Constructor<Track>? = null

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Track").append(')')
  }

  override fun fromJson(reader: JsonReader): Track {
    var eventType: String? = null
    var properties: Map<String, Any?>? = null
    // All bits set means every parameter uses its default. Each field read clears its bit.
    // Example: only event_type present gives -1 and 0xfffffffe = -2, so properties keeps its
    // default null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          eventType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          properties = nullableMapOfStringNullableAnyAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the unrecognised name and its whole value are skipped, so nested unknown objects
          // are consumed too.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Parameters are the two fields, the int default mask, and the marker type that distinguishes
    // this constructor.
    val localConstructor: Constructor<Track> = this.constructorRef ?:
        Track::class.java.getDeclaredConstructor(String::class.java, Map::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        eventType,
        properties,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: Track?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("event_type")
    nullableStringAdapter.toJson(writer, value.eventType)
    writer.name("properties")
    nullableMapOfStringNullableAnyAdapter.toJson(writer, value.properties)
    writer.endObject()
  }
}
