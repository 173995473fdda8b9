/*
 * Converts InitDataResponseCompany to and from JSON. fromJson reads uuid and name, records in a
 * bit mask which of them appeared, and then builds the instance through a cached, reflectively
 * found default-arguments constructor. toJson writes both keys in the same order.
 */
package com.brilatix.app.data.webidentity.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InitDataResponseCompanyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<InitDataResponseCompany>() {
  /**
   * Index 0 is uuid and index 1 is name, which match the when branches and mask bits 0 and 1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uuid", "name")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "uuid")

  @Volatile
  private var constructorRef: Constructor<InitDataResponseCompany>? = null

  /**
   * 45 is the exact result length: 21 + 23 + 1 characters.
   */
  override fun toString(): String = buildString(45) { append("GeneratedJsonAdapter(").
      append("InitDataResponseCompany").append(')') }

  override fun fromJson(reader: JsonReader): InitDataResponseCompany {
    var uuid: String? = null
    var name: String? = null
    // Only bits 0 and 1 are used; with only name present the mask becomes -1 and 0xfffffffd = -3,
    // so uuid takes its default of null.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          uuid = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        -1 -> {
          // An unknown key and its value are skipped together, including any nested object or
          // array.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    @Suppress("UNCHECKED_CAST") val localConstructor:
        Constructor<InitDataResponseCompany>? = constructorRef
    // Looked up once and then cached in the field; the trailing Int and marker parameters carry
    // the mask and a null marker.
    val constructorRef: Constructor<InitDataResponseCompany> = localConstructor
        ?: InitDataResponseCompany::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
    return constructorRef.newInstance(
        uuid,
        name,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: InitDataResponseCompany?) {
    // Without nullSafe(), a null value is an error here instead of a JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uuid")
    nullableStringAdapter.toJson(writer, value.uuid)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.endObject()
  }
}
