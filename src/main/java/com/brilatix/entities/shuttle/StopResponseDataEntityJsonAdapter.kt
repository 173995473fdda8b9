/*
 * Reads and writes StopResponseDataEntity as a JSON object whose only recognised key is "stop",
 * handing the value to the StopEntity adapter that the given Moshi supplies at construction.
 */
package com.brilatix.entities.shuttle

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class StopResponseDataEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<StopResponseDataEntity>() {
  /**
   * selectName returns index 0 for "stop" and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("stop")

  private val nullableStopEntityAdapter: JsonAdapter<StopEntity?> =
      moshi.adapter(StopEntity::class.java, emptySet(), "stop")

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("StopResponseDataEntity").append(')')
    }

  override fun fromJson(reader: JsonReader): StopResponseDataEntity {
    var stop: StopEntity? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated "stop" key overwrites the earlier value, and an absent one leaves stop null.
      when (reader.selectName(options)) {
        0 -> stop = nullableStopEntityAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value keeps the reader on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return StopResponseDataEntity(stop)
  }

  override fun toJson(writer: JsonWriter, value: StopResponseDataEntity?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // The name is written even when stop is null, and the delegate adapter handles the null.
    writer.name("stop")
    nullableStopEntityAdapter.toJson(writer, value.stop)
    writer.endObject()
  }
}
