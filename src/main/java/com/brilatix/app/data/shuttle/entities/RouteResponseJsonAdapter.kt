/*
 * Moshi adapter that reads and writes RouteResponse as a JSON object whose only known key is
 * "data". Its value is handed to the nested RouteResponseData adapter, and any other key is
 * skipped. A bit mask tracks whether "data" appeared, so the reflected default-argument
 * constructor, cached after first use, fills in null when it did not. Writing emits the same
 * single key.
 */
package com.brilatix.app.data.shuttle.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RouteResponseJsonAdapter(moshi: Moshi) : JsonAdapter<RouteResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val nullableRouteResponseDataAdapter: JsonAdapter<RouteResponseData?> =
      moshi.adapter(RouteResponseData::class.java, emptySet(), "responseData")

  @Volatile
  private var constructorRef: Constructor<RouteResponse>? = null

  /**
   * The capacity of 35 equals the length of "GeneratedJsonAdapter(RouteResponse)": 21 + 13 + 1
   * characters.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("RouteResponse").append(')')
      }

  override fun fromJson(reader: JsonReader): RouteResponse {
    var _mask0 = -1
    var responseData: RouteResponseData? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A repeated "data" key overwrites the earlier value, so the last occurrence wins.
          responseData = nullableRouteResponseDataAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    var localConstructorRef = constructorRef
    if (localConstructorRef == null) {
      // The constructor is looked up on the first parse and then stored. Concurrent first calls
      // may each look it up, and either result is kept because they are equivalent.
      localConstructorRef = RouteResponse::class.java.getDeclaredConstructor(RouteResponseData::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      constructorRef = localConstructorRef
    }
    return localConstructorRef!!.newInstance(
      responseData,
      _mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value: RouteResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    nullableRouteResponseDataAdapter.toJson(writer, value.responseData)
    writer.endObject()
  }
}
