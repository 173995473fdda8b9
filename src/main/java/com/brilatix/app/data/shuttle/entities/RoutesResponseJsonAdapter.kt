/*
 * Moshi adapter that reads and writes RoutesResponse as a JSON object whose only known key is
 * "data". The nested RoutesResponseData adapter parses that value, and any other key is skipped.
 * After the object closes, the cached reflected constructor receives the parsed value and a mask
 * showing whether "data" appeared, so a missing key falls back to null. Writing emits the single
 * key.
 */
package com.brilatix.app.data.shuttle.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RoutesResponseJsonAdapter(moshi: Moshi) : JsonAdapter<RoutesResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val nullableRoutesResponseDataAdapter: JsonAdapter<RoutesResponseData?> =
      moshi.adapter(RoutesResponseData::class.java, emptySet(), "responseData")

  @Volatile
  private var constructorRef: Constructor<RoutesResponse>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("RoutesResponse").append(')')
      }

  override fun fromJson(reader: JsonReader): RoutesResponse {
    // Starting from -1, the mask keeps bit 0 set unless "data" is seen. In that case it drops to
    // -2 and the parsed value, even an explicit null, is used instead of the default.
    var _mask0 = -1
    var responseData: RoutesResponseData? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          responseData = nullableRoutesResponseDataAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its whole value, including nested objects or arrays, are consumed so
          // that the reader stays aligned on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    var localConstructorRef = constructorRef
    if (localConstructorRef == null) {
      localConstructorRef = RoutesResponse::class.java.getDeclaredConstructor(RoutesResponseData::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      constructorRef = localConstructorRef
    }
    return localConstructorRef!!.newInstance(
      responseData,
      _mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value: RoutesResponse?) {
    // Null is rejected here, so callers that need to write it must wrap the adapter.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    nullableRoutesResponseDataAdapter.toJson(writer, value.responseData)
    writer.endObject()
  }
}
