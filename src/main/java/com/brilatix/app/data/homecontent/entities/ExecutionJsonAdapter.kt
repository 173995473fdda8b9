/*
 * Converts between JSON objects and Execution values, reading and writing a single "resolvers" key
 * as a nullable list of Resolver. fromJson walks the object's keys and records in a bit mask which
 * properties appeared. It then calls Execution's default-arguments constructor, which is looked up
 * by reflection on first use and then cached, so that absent keys take the class's declared
 * defaults. toJson rejects a null value and otherwise writes the resolvers name and hands its
 * value to the list adapter.
 */
package com.brilatix.app.data.homecontent.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ExecutionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Execution>() {
  private val options: JsonReader.Options = JsonReader.Options.of("resolvers")

  private val nullableListOfResolverAdapter: JsonAdapter<List<Resolver>?> =
      moshi.adapter<List<Resolver>?>(Types.newParameterizedType(List::class.java, Resolver::class.java),
      emptySet(), "resolvers")

  @Volatile
  private var constructorRef: Constructor<Execution>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("Execution").append(')') }

  override fun fromJson(reader: JsonReader): Execution {
    var resolvers: List<Resolver>? = null
    // Cleared bits mark fields present in the JSON; set bits fall back to defaults
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for "resolvers" and -1 for any other key. A repeated key is read
      // again, and the last value wins.
      when (reader.selectName(options)) {
        0 -> {
          resolvers = nullableListOfResolverAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The constructor takes resolvers, the mask and a marker slot that is passed as null. While
    // bit 0 is still set, Kotlin replaces resolvers with Execution's declared default instead of
    // the null local.
    @Suppress("UNCHECKED_CAST") var localConstructor = constructorRef
    if (localConstructor == null) {
      localConstructor =
          Execution::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructor
    }
    return localConstructor.newInstance(resolvers, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: Execution?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("resolvers")
    nullableListOfResolverAdapter.toJson(writer, value.resolvers)
    writer.endObject()
  }
}
