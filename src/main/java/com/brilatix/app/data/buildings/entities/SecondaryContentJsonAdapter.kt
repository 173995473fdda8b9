/*
 * Converts SecondaryContent to and from a JSON object with the keys uuid, name, image_url and
 * public_building_id. fromJson accepts keys in any order and skips unknown ones. It records in a
 * bit mask which optional keys appeared, then builds the object through a default-argument
 * constructor found by reflection and cached after first use. toJson writes all four keys in a
 * fixed order.
 */
package com.brilatix.app.data.buildings.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SecondaryContentJsonAdapter(moshi: Moshi) : JsonAdapter<SecondaryContent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("uuid", "name", "image_url",
      "public_building_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uuid")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "name")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "publicBuildingId")

  /**
   * The constructor is looked up once and reused. Concurrent first calls may each look it up, but
   * they all store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<SecondaryContent>? = null

  /**
   * The capacity of 38 is the exact length of "GeneratedJsonAdapter(SecondaryContent)": 21 + 16 +
   * 1.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("SecondaryContent").append(')') }

  override fun fromJson(reader: JsonReader): SecondaryContent {
    var uuid: String? = null
    var name: String? = null
    var imageUrl: String? = null
    var publicBuildingId: Long? = null
    // A set bit tells the default-argument constructor to use the class default for that
    // parameter. Bit 0 (uuid) is never cleared. Bits 1 to 3 are cleared when name, image_url or
    // public_building_id appear, even with a null value. Example: {"uuid":"a","name":null} leaves
    // the mask at 0xfffffffd, so name is null while imageUrl and publicBuildingId take their
    // defaults.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A uuid that is present but null fails here. A uuid that is absent fails only after the
          // whole object has been read.
          uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid", reader)
        }
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          imageUrl = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          publicBuildingId = nullableLongAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<SecondaryContent> = this.constructorRef ?:
        SecondaryContent::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, Long::class.javaObjectType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The last two arguments are the mask and a null marker. Together they select the synthetic
    // default-argument constructor rather than the plain one.
    return localConstructor.newInstance(
        uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
        name,
        imageUrl,
        publicBuildingId,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: SecondaryContent?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uuid")
    stringAdapter.toJson(writer, value.uuid)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("image_url")
    nullableStringAdapter.toJson(writer, value.imageUrl)
    writer.name("public_building_id")
    nullableLongAdapter.toJson(writer, value.publicBuildingId)
    writer.endObject()
  }
}
