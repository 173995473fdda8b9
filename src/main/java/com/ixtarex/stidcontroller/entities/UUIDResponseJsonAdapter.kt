/*
 * Reads and writes UUIDResponse with Moshi using the JSON names UUID and ServerName. fromJson
 * gathers fields into locals and records in a bitmask which defaulted parameters were supplied. It
 * then builds the object through a cached default-arguments constructor, which fills in defaults
 * for bits still set.
 */
package com.ixtarex.stidcontroller.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UUIDResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UUIDResponse>() {
  /**
   * Order matters: selectName returns 0 for UUID and 1 for ServerName, matching the when branches
   * below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("UUID", "ServerName")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uuid")

  /**
   * Looked up once and cached; Volatile makes the cached constructor visible across threads, and a
   * race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<UUIDResponse>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("UUIDResponse").append(')') }

  override fun fromJson(reader: JsonReader): UUIDResponse {
    var uuid: String? = null
    var serverName: String? = null
    // All bits set means every defaulted parameter takes its default.
    var _mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "UUID",
              reader)
        }
        1 -> {
          serverName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serverName",
              "ServerName", reader)
          // Clears bit 1, the slot for serverName as the second parameter, so -1 becomes -3 and
          // the value read is used.
          _mask = _mask and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The default-arguments constructor takes both strings, the mask and a marker argument, which
    // is passed as null.
    val localConstructor: Constructor<UUIDResponse> = this.constructorRef ?:
        UUIDResponse::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        Int::class.javaPrimitiveType, 
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // A missing UUID throws, while a missing serverName is passed as null with its bit still set
    // and becomes the empty default.
    return localConstructor.newInstance(uuid ?: throw Util.missingProperty("uuid", "UUID", reader),
        serverName,
        _mask, 
        null)
  }

  override fun toJson(writer: JsonWriter, value: UUIDResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes both fields every time, including an empty serverName.
    writer.beginObject()
    writer.name("UUID")
    stringAdapter.toJson(writer, value.uuid)
    writer.name("ServerName")
    stringAdapter.toJson(writer, value.serverName)
    writer.endObject()
  }
}
