/*
 * Reads and writes User as a JSON object whose only known key is "id", decoded with Moshi's
 * non-null Long adapter; any other key is skipped.
 */
package com.brilatix.app.data.homecontent.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserJsonAdapter(moshi: Moshi) : JsonAdapter<User>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  override fun toString(): String = StringBuilder(26).append("GeneratedJsonAdapter(").append("User")
      .append(')').toString()

  override fun fromJson(reader: JsonReader): User {
    var id: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit null for id fails at once. If id appears twice, the later value wins.
          id = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
      }
    }
    reader.endObject()
    return User(
        id = id ?: throw Util.missingProperty("id", "id", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: User?): Unit {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Output is always a one-key object that fromJson reads back to an equal User.
    writer.beginObject()
    writer.name("id")
    this.longAdapter.toJson(writer, value.id)
    writer.endObject()
  }
}
