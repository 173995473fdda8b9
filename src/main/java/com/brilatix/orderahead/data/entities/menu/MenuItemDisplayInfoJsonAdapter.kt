/*
 * Maps MenuItemDisplayInfo to and from a JSON object with keys title, description_1, image_1 and
 * image_2, reading and writing all four through one nullable String adapter. fromJson skips
 * unknown keys, keeps the four known values and tracks which ones appeared in a bitmask. It then
 * builds the object through the constructor that takes that mask, so absent keys get their
 * defaults. toJson emits the four keys in a fixed order.
 */
package com.brilatix.orderahead.data.entities.menu

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MenuItemDisplayInfoJsonAdapter(moshi: Moshi): JsonAdapter<MenuItemDisplayInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "description_1",
      "image_1", "image_2")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  @Volatile
  private var constructorRef: Constructor<MenuItemDisplayInfo>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("MenuItemDisplayInfo").append(')') }

  override fun fromJson(reader: JsonReader): MenuItemDisplayInfo {
    var title: String? = null
    var description1: String? = null
    var image1: String? = null
    var image2: String? = null
    // For example, JSON with only title and image_2 clears bits 0 and 3, so the mask becomes
    // 0xfffffff6 (-10), and description1 and image1 keep their defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Skip unknown properties
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          description1 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          image1 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          image2 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
      }
    }
    reader.endObject()
    // The constructor is looked up once and cached. Its parameters are the four fields, an Int
    // mask and a marker, and the marker is passed as null.
    val localConstructor: Constructor<MenuItemDisplayInfo> = constructorRef ?:
    MenuItemDisplayInfo::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          constructorRef = it
        }
    return localConstructor.newInstance(
        title,
        description1,
        image1,
        image2,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: MenuItemDisplayInfo?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in " +
          ".nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)

    writer.name("description_1")
    nullableStringAdapter.toJson(writer, value.description1)

    writer.name("image_1")
    nullableStringAdapter.toJson(writer, value.image1)

    writer.name("image_2")
    nullableStringAdapter.toJson(writer, value.image2)

    writer.endObject()
  }
}
