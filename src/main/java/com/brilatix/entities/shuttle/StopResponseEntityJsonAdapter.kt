/*
 * Parses and writes the outer response object, whose only recognised key is "data". Its value goes
 * through the StopResponseDataEntity adapter, which in turn delegates the nested stop.
 */
package com.brilatix.entities.shuttle

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class StopResponseEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<StopResponseEntity>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  /**
   * The last argument names the Kotlin property, not the JSON key "data".
   */
  private val nullableStopResponseDataEntityAdapter: JsonAdapter<StopResponseDataEntity?> =
      moshi.adapter(StopResponseDataEntity::class.java, emptySet(), "responseData")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("StopResponseEntity").append(')')
    }

  override fun fromJson(reader: JsonReader): StopResponseEntity {
    var responseData: StopResponseDataEntity? = null
    // A payload that is not a JSON object, such as an array, fails here before any key is read.
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated "data" key overwrites the earlier value.
        0 -> responseData = nullableStopResponseDataEntityAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return StopResponseEntity(responseData)
  }

  override fun toJson(writer: JsonWriter, value: StopResponseEntity?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // "data" is always written, even when responseData is null.
    writer.name("data")
    nullableStopResponseDataEntityAdapter.toJson(writer, value.responseData)
    writer.endObject()
  }
}
