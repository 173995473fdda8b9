/*
 * Converts DisplayInfo to and from JSON by matching the five snake_case keys against a prebuilt
 * option table, and decodes every value with one shared nullable String adapter. fromJson records
 * in a bit mask which keys appeared, then builds the object through the reflective
 * default-argument constructor, so keys that never appeared fall back to their declared defaults.
 * toJson writes all five names in a fixed order.
 */
package com.brilatix.orderahead.data.entities.vendor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ```
 * class DisplayInfo:
 * @param title
 * @param description1
 * @param description2
 * @param image1
 * @param image2
 * ```
 */
class DisplayInfoJsonAdapter(moshi: Moshi) : JsonAdapter<DisplayInfo>() {
  /**
   * The index of each name here is what selectName returns, so this order must match the when
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "description_1",
      "description_2", "image_1", "image_2")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "title")

  @Volatile
  private var constructorRef: Constructor<DisplayInfo>? = null

  /**
   * The capacity 33 is the exact length of the text built.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("DisplayInfo").append(')')
  }

  override fun fromJson(reader: JsonReader): DisplayInfo? {
    var title: String? = null
    var description1: String? = null
    var description2: String? = null
    var image1: String? = null
    var image2: String? = null
    // Every bit starts set, and each key read clears its own bit; a bit that is still set tells
    // the constructor to use that parameter's default. Example: a body with only title gives
    // 0xfffffffe, so the other four fields keep their null defaults.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          description1 = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          description2 = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          image1 = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          image2 = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace; without it the caller's reader would be left inside this object.
    reader.endObject()
    // The synthetic constructor takes the five fields, then the mask and a marker parameter. Two
    // threads racing here can each store an equivalent constructor.
    val localConstructor: Constructor<DisplayInfo> = this.constructorRef ?:
        DisplayInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(title, description1, description2, image1, image2, mask,
        null)
  }

  override fun toJson(writer: JsonWriter, value: DisplayInfo?) {
    // A null value throws here rather than writing JSON null; callers allow nulls by wrapping the
    // adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("description_1")
    nullableStringAdapter.toJson(writer, value.description1)
    writer.name("description_2")
    nullableStringAdapter.toJson(writer, value.description2)
    writer.name("image_1")
    nullableStringAdapter.toJson(writer, value.image1)
    writer.name("image_2")
    nullableStringAdapter.toJson(writer, value.image2)
    writer.endObject()
  }
}
