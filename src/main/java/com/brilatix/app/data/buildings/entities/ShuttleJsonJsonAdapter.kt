/*
 * Converts ShuttleJson to and from JSON objects keyed id, name and public_building_id. Keys may
 * arrive in any order and unknown keys are skipped. Keys that never appeared get ShuttleJson's own
 * defaults through a cached default-argument constructor, while keys sent as null stay null.
 */
package com.brilatix.app.data.buildings.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ShuttleJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ShuttleJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name",
      "public_building_id")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "name")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "publicBuildingId")

  @Volatile
  private var constructorRef: Constructor<ShuttleJson>? = null

  /**
   * The capacity of 33 is the exact length of "GeneratedJsonAdapter(ShuttleJson)": 21 + 11 + 1.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("ShuttleJson").append(')') }

  override fun fromJson(reader: JsonReader): ShuttleJson {
    var id: Long? = null
    var name: String? = null
    var publicBuildingId: Long? = null
    // Bits 1 and 2 mark name and public_building_id as supplied. Example: {"id":7} keeps the mask
    // at -1, giving name "" and publicBuildingId 0. {"id":7,"public_building_id":null} clears bit
    // 2, so publicBuildingId is null.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // longAdapter reads a primitive long, so a JSON null id throws here instead of falling
          // back to a default.
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          publicBuildingId = nullableLongAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<ShuttleJson> = this.constructorRef ?:
        ShuttleJson::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
        String::class.java, Long::class.javaObjectType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // id has no default, so an absent id raises missingProperty before anything is constructed.
    return localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        name,
        publicBuildingId,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: ShuttleJson?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("public_building_id")
    nullableLongAdapter.toJson(writer, value.publicBuildingId)
    writer.endObject()
  }
}
