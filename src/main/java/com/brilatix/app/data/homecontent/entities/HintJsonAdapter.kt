/*
 * Converts between JSON objects and Hint values with the keys "maxAge" and "path". fromJson reads
 * each known key through a nullable adapter, marks it present in a bit mask and skips unknown
 * keys. It then builds the Hint through the reflective constructor that takes the mask, so that
 * Hint's non-null defaults fill in the missing keys. toJson writes maxAge, then path, and throws
 * on a null Hint.
 */
package com.brilatix.app.data.homecontent.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HintJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Hint>() {
  private val options: JsonReader.Options = JsonReader.Options.of("maxAge", "path")

  /**
   * Uses the boxed Integer type so that a JSON null yields null instead of failing as a primitive
   * int would.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "maxAge")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "path")

  @Volatile
  private var constructorRef: Constructor<Hint>? = null

  /**
   * The capacity of 26 is the exact length of the label this method returns.
   */
  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Hint").append(')') }

  override fun fromJson(reader: JsonReader): Hint {
    var maxAge: Int? = null
    var path: List<String>? = null
    // Cleared bits mark fields present in the JSON; set bits fall back to defaults
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          maxAge = nullableIntAdapter.fromJson(reader)
          // Here the mask decides the result. If "maxAge" is absent, bit 0 stays set and the
          // constructor substitutes 0. If it appears as null, the bit is cleared and maxAge stays
          // null. In the same way, a missing "path" becomes an empty list.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          path = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    @Suppress("UNCHECKED_CAST") var localConstructor = constructorRef
    if (localConstructor == null) {
      localConstructor =
          Hint::class.java.getDeclaredConstructor(Int::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructor
    }
    return localConstructor.newInstance(maxAge, path, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: Hint?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("maxAge")
    nullableIntAdapter.toJson(writer, value.maxAge)
    writer.name("path")
    nullableListOfStringAdapter.toJson(writer, value.path)
    writer.endObject()
  }
}
