/*
 * Moshi adapter that reads and writes RouteResponseData as a JSON object with one "route" key.
 * fromJson collects that field and records in a bit mask whether the key appeared. It then builds
 * the object through the class's default-argument constructor, which is found once by reflection
 * and cached in a volatile field. toJson writes the key and its value back out.
 */
package com.brilatix.app.data.shuttle.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RouteResponseDataJsonAdapter(moshi: Moshi) : JsonAdapter<RouteResponseData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("route")

  private val nullableRouteAdapter: JsonAdapter<Route?> = moshi.adapter(Route::class.java,
      emptySet(), "route")

  @Volatile
  private var constructorRef: Constructor<RouteResponseData>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("RouteResponseData").append(')')
      }

  override fun fromJson(reader: JsonReader): RouteResponseData {
    // All bits set means every parameter takes its default. Clearing bit 0 (-1 becomes -2) marks
    // route as read, so an absent key yields the default null, while a present key uses whatever
    // was parsed.
    var _mask0 = -1
    var route: Route? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          route = nullableRouteAdapter.fromJson(reader)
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
      localConstructorRef = RouteResponseData::class.java.getDeclaredConstructor(Route::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      constructorRef = localConstructorRef
    }
    return localConstructorRef!!.newInstance(
      route,
      _mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value: RouteResponseData?) {
    // Null is rejected here, so callers that need to write it must wrap the adapter.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("route")
    nullableRouteAdapter.toJson(writer, value.route)
    writer.endObject()
  }
}
