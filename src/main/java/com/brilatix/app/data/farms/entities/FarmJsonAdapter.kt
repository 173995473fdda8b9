/*
 * Reads and writes Farm as a JSON object with url and description keys, both handled by one
 * nullable string adapter. Reading collects the known keys, skips any others, then builds Farm
 * through its defaults-aware constructor, which is looked up once and cached.
 */
package com.brilatix.app.data.farms.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FarmJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Farm>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url", "description")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "url")

  @Volatile
  private var constructorRef: Constructor<Farm>? = null

  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Farm").append(')') }

  override fun fromJson(reader: JsonReader): Farm {
    var url: String? = null
    var description: String? = null
    // Starts with all bits set, and each key read clears its own bit so the constructor keeps the
    // value read. For example, JSON with only url leaves bit 1 set, so description gets its
    // default empty string. An explicit JSON null is kept as null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          url = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The reflective lookup runs only on first use, and the volatile field lets other threads
    // reuse it. A race only repeats the lookup.
    val localConstructor: Constructor<Farm> = this.constructorRef ?:
        Farm::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it }
    return localConstructor.newInstance(url, description, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: Farm?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    nullableStringAdapter.toJson(writer, value.url)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value.description)
    writer.endObject()
  }
}
