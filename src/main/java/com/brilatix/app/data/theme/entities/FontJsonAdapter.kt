/*
 * Reads and writes Font as JSON with Moshi's streaming reader and writer. fromJson collects the
 * two string fields and records in a bit mask which of them appeared. It then calls Font's Kotlin
 * default-arguments constructor by reflection, so absent fields get their declared defaults.
 * toJson always writes both names.
 */
package com.brilatix.app.data.theme.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class FontJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Font>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url", "font_family")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "url")

  @Volatile
  private var constructorRef: Constructor<Font>? = null

  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Font").append(')') }

  override fun fromJson(reader: JsonReader): Font {
    var url: String? = null
    var fontFamily: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          url = nullableStringAdapter.fromJson(reader)
          // A set bit tells the constructor to use the default for that parameter. Clearing bit 0
          // (mask 0xfffffffe) marks url as supplied, so a JSON null leaves url null instead of the
          // empty-string default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          fontFamily = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The reflected constructor is looked up once and cached. Because the field is volatile, two
    // threads racing here at worst both repeat the lookup.
    val localConstructor = constructorRef ?:
        Font::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    return localConstructor.newInstance(
        url,
        fontFamily,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: Font?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    nullableStringAdapter.toJson(writer, value.url)
    writer.name("font_family")
    nullableStringAdapter.toJson(writer, value.fontFamily)
    writer.endObject()
  }
}
