/*
 * Maps Country to and from a JSON object with keys id, name, code and currency_type. fromJson
 * reads the object once, keeps each known value and clears that key's bit in a mask. It then calls
 * the Country constructor that accepts the mask, so keys missing from the JSON take the
 * constructor defaults. toJson writes all four keys in a fixed order.
 */
package com.brilatix.orderahead.data.entities.country

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CountryJsonAdapter(moshi: Moshi): JsonAdapter<Country>() {
  /**
   * A name's position in this list is the index selectName returns and fromJson switches on: 0 id,
   * 1 name, 2 code, 3 currency_type.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "code",
      "currency_type")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  /**
   * Filled on the first fromJson call so that the reflective constructor lookup is not repeated.
   */
  @Volatile
  private var constructorRef: Constructor<Country>? = null

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Country").append(')') }

  override fun fromJson(reader: JsonReader): Country {
    var id: Int? = null
    var name: String? = null
    var code: String? = null
    var currencyType: String? = null
    // A set bit n tells the constructor to use parameter n's default, and -1 starts with every
    // default. Reading only id and code clears bits 0 and 2, which gives 0xfffffffa, or -6.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Skip unknown properties
          reader.skipName()
          // After skipping the name, its value must be skipped too, or the reader would stay on
          // that value when the loop next expects a key.
          reader.skipValue()
        }
        0 -> {
          id = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          code = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          currencyType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<Country> = constructorRef ?:
    Country::class.java.getDeclaredConstructor(Int::class.javaObjectType, String::class.java,
        String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          constructorRef = it
        }
    return localConstructor.newInstance(
        id,
        name,
        code,
        currencyType,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: Country?) {
    // Null input throws rather than writing a JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in " +
          ".nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value.id)

    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)

    writer.name("code")
    nullableStringAdapter.toJson(writer, value.code)

    writer.name("currency_type")
    nullableStringAdapter.toJson(writer, value.currencyType)

    writer.endObject()
  }
}
