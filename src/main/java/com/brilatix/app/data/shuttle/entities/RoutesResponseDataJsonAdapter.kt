/*
 * Moshi adapter that reads and writes RoutesResponseData as a JSON object with one "routes" key
 * holding an array of Route. fromJson parses the array through a List<Route> adapter and skips
 * other keys. A bit mask tells the reflected default-argument constructor whether routes was
 * supplied. toJson writes the key and the list back out.
 */
package com.brilatix.app.data.shuttle.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RoutesResponseDataJsonAdapter(moshi: Moshi) : JsonAdapter<RoutesResponseData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("routes")

  /**
   * The adapter is built from a parameterized List<Route> type, so Moshi parses each array element
   * as a Route rather than as a raw map.
   */
  private val nullableListOfRouteAdapter: JsonAdapter<List<Route>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Route::class.java), emptySet(),
      "routes")

  @Volatile
  private var constructorRef: Constructor<RoutesResponseData>? = null

  /**
   * The capacity of 40 equals the length of "GeneratedJsonAdapter(RoutesResponseData)": 21 + 18 +
   * 1 characters.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("RoutesResponseData").append(')')
      }

  override fun fromJson(reader: JsonReader): RoutesResponseData {
    var _mask0 = -1
    var routes: List<Route>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          routes = nullableListOfRouteAdapter.fromJson(reader)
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
      // List is the erased parameter type of the constructor. The trailing Int and marker
      // arguments select the synthetic overload that applies defaults according to the mask.
      localConstructorRef = RoutesResponseData::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      constructorRef = localConstructorRef
    }
    return localConstructorRef!!.newInstance(
      routes,
      _mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value: RoutesResponseData?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("routes")
    nullableListOfRouteAdapter.toJson(writer, value.routes)
    writer.endObject()
  }
}
