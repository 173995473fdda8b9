/*
 * Converts between JSON objects and Extension values with the keys "tracing" and "cacheControl",
 * handing each nested object to the Moshi adapter for its type. fromJson clears one mask bit per
 * key it finds and skips unknown keys. It then builds the Extension through the constructor
 * variant that takes the mask, so keys left out fall back to the class defaults. toJson writes
 * both names in a fixed order and throws if the value itself is null.
 */
package com.brilatix.app.data.homecontent.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ExtensionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Extension>() {
  private val options: JsonReader.Options = JsonReader.Options.of("tracing", "cacheControl")

  private val nullableTracingAdapter: JsonAdapter<Tracing?> = moshi.adapter(Tracing::class.java,
      emptySet(), "tracing")

  private val nullableCacheControlAdapter: JsonAdapter<CacheControl?> =
      moshi.adapter(CacheControl::class.java, emptySet(), "cacheControl")

  /**
   * Volatile so that a constructor cached by one thread is visible to others. Concurrent first
   * calls may each do the lookup, and each stores the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<Extension>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("Extension").append(')') }

  override fun fromJson(reader: JsonReader): Extension {
    var tracing: Tracing? = null
    var cacheControl: CacheControl? = null
    // Cleared bits mark fields present in the JSON; set bits fall back to defaults
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          tracing = nullableTracingAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          cacheControl = nullableCacheControlAdapter.fromJson(reader)
          // Example: for the JSON {"cacheControl":{}}, only bit 1 is cleared, leaving mask0 =
          // 0xfffffffd. Bit 0 stays set, so tracing gets its default null. An explicit "tracing":
          // null clears bit 0 and passes the null through directly.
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
          Extension::class.java.getDeclaredConstructor(Tracing::class.java, CacheControl::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructor
    }
    return localConstructor.newInstance(tracing, cacheControl, mask0, null)
  }

  /**
   * A null tracing or cacheControl is either written as JSON null or dropped with its name,
   * depending on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: Extension?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tracing")
    nullableTracingAdapter.toJson(writer, value.tracing)
    writer.name("cacheControl")
    nullableCacheControlAdapter.toJson(writer, value.cacheControl)
    writer.endObject()
  }
}
