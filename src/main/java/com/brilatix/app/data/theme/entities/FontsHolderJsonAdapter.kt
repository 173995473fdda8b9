/*
 * Converts FontsHolder to and from JSON and hands each nested object to Moshi's Font adapter.
 * Parsing matches heading, title and body by their index in the options list, tracks in a bit mask
 * which of them appeared, and skips unknown keys. The result is built through the reflected
 * default-arguments constructor. Writing always emits all three names in that same order.
 */
package com.brilatix.app.data.theme.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class FontsHolderJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FontsHolder>() {
  /**
   * The index order here must match the when branches below: heading is 0, title is 1 and body is
   * 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("heading", "title", "body")

  private val nullableFontAdapter: JsonAdapter<Font?> =
      moshi.adapter(Font::class.java, emptySet(), "header")

  @Volatile
  private var constructorRef: Constructor<FontsHolder>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("FontsHolder").append(')') }

  override fun fromJson(reader: JsonReader): FontsHolder {
    var header: Font? = null
    var title: Font? = null
    var body: Font? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          header = nullableFontAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          title = nullableFontAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          body = nullableFontAdapter.fromJson(reader)
          // If only body is in the JSON, mask0 ends as 0xfffffffb. Header and title then take
          // their defaults, which are null, the same as the unset locals.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The reflected constructor is cached after the first lookup and is reused for every later
    // parse.
    val localConstructor = constructorRef ?:
        FontsHolder::class.java.getDeclaredConstructor(Font::class.java, Font::class.java, Font::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    return localConstructor.newInstance(
        header,
        title,
        body,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: FontsHolder?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("heading")
    nullableFontAdapter.toJson(writer, value.header)
    writer.name("title")
    nullableFontAdapter.toJson(writer, value.title)
    writer.name("body")
    nullableFontAdapter.toJson(writer, value.body)
    writer.endObject()
  }
}
