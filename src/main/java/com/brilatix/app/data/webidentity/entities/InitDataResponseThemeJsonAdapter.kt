/*
 * Converts InitDataResponseTheme to and from JSON. fromJson reads primary1 and primary2 and clears
 * a mask bit for each key it finds. It then passes the values and the mask to the reflected
 * default-arguments constructor, so missing keys take the class defaults of null. toJson writes
 * both keys in the same order.
 */
package com.brilatix.app.data.webidentity.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InitDataResponseThemeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<InitDataResponseTheme>() {
  /**
   * primary1 is index 0 and primary2 is index 1, which tie each key to its when branch and mask
   * bit.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("primary1", "primary2")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "primary1")

  @Volatile
  private var constructorRef: Constructor<InitDataResponseTheme>? = null

  /**
   * 43 is the exact result length: 21 + 21 + 1 characters.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("InitDataResponseTheme").append(')') }

  override fun fromJson(reader: JsonReader): InitDataResponseTheme {
    var primary1: String? = null
    var primary2: String? = null
    // An empty object {} leaves the mask at -1, so both fields take their defaults; with both keys
    // present it becomes -4.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          primary1 = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          primary2 = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unrecognised keys are skipped along with their values, so extra fields do not break
          // parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    @Suppress("UNCHECKED_CAST") val localConstructor:
        Constructor<InitDataResponseTheme>? = constructorRef
    // Cached after the first parse so the reflective lookup is not repeated on every call.
    val constructorRef: Constructor<InitDataResponseTheme> = localConstructor
        ?: InitDataResponseTheme::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
    return constructorRef.newInstance(
        primary1,
        primary2,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: InitDataResponseTheme?) {
    // Null values must go through a nullSafe() wrapper; here they throw.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("primary1")
    nullableStringAdapter.toJson(writer, value.primary1)
    writer.name("primary2")
    nullableStringAdapter.toJson(writer, value.primary2)
    writer.endObject()
  }
}
