/*
 * Converts InitDataResponseBuilding to and from JSON with Moshi. fromJson reads an object's seven
 * keys into locals and clears one mask bit for each key it sees. It then calls the class's
 * default-arguments constructor through reflection with the values and the mask, so keys that
 * never appeared take the class defaults. toJson writes all seven keys in a fixed order, sending
 * the six strings through one shared String adapter and theme through the theme adapter.
 */
package com.brilatix.app.data.webidentity.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InitDataResponseBuildingJsonAdapter(
  moshi: Moshi
) : JsonAdapter<InitDataResponseBuilding>() {
  /**
   * The key order sets the indices that selectName returns: index i matches when branch i and mask
   * bit i, so a key added here needs a matching branch, bit and constructor slot.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "uuid", "address_1",
      "city", "administrative_area_1", "country_code", "theme")

  /**
   * A single nullable String adapter serves all six string keys.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val nullableInitDataResponseThemeAdapter: JsonAdapter<InitDataResponseTheme?> =
      moshi.adapter(InitDataResponseTheme::class.java, emptySet(), "theme")

  /**
   * Holds the reflected constructor after the first fromJson call; volatile so a reference stored
   * by one thread is seen by others, and a race between first calls only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<InitDataResponseBuilding>? = null

  /**
   * The capacity of 46 is the exact result length: 21 + 24 + 1 characters.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("InitDataResponseBuilding").append(')') }

  override fun fromJson(reader: JsonReader): InitDataResponseBuilding {
    var name: String? = null
    var uuid: String? = null
    var address1: String? = null
    var city: String? = null
    var administrativeArea1: String? = null
    var countryCode: String? = null
    var theme: InitDataResponseTheme? = null
    // Every bit starts set and each key read clears its own bit, so the bits still set mark
    // parameters that take their defaults; for a body with only name and theme, -1 and ~1 and ~64
    // gives -66.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null still clears the bit, so the field becomes null instead of its
          // default; a repeated key overwrites the earlier value.
          name = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          uuid = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          address1 = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          city = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          administrativeArea1 = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          countryCode = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          theme = nullableInitDataResponseThemeAdapter.fromJson(reader)
          mask = mask and 0xffffffbf.toInt()
        }
        -1 -> {
          // For a key outside options, selectName returns -1 without consuming it, so the name and
          // then its whole value, nested or not, are skipped.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    @Suppress("UNCHECKED_CAST") val localConstructor:
        Constructor<InitDataResponseBuilding>? = constructorRef
    // The default-arguments constructor takes the seven fields, then the int mask, then a
    // DefaultConstructorMarker that is passed as null below.
    val constructorRef: Constructor<InitDataResponseBuilding> = localConstructor
        ?: InitDataResponseBuilding::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, InitDataResponseTheme::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
    return constructorRef.newInstance(
        name,
        uuid,
        address1,
        city,
        administrativeArea1,
        countryCode,
        theme,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: InitDataResponseBuilding?) {
    // A null value is rejected here; wrapping the adapter with nullSafe() writes JSON null
    // instead.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    // Null fields are still handed to the writer, which leaves out the name-and-null pair unless
    // serializeNulls is enabled.
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("uuid")
    nullableStringAdapter.toJson(writer, value.uuid)
    writer.name("address_1")
    nullableStringAdapter.toJson(writer, value.address1)
    writer.name("city")
    nullableStringAdapter.toJson(writer, value.city)
    writer.name("administrative_area_1")
    nullableStringAdapter.toJson(writer, value.administrativeArea1)
    writer.name("country_code")
    nullableStringAdapter.toJson(writer, value.countryCode)
    writer.name("theme")
    nullableInitDataResponseThemeAdapter.toJson(writer, value.theme)
    writer.endObject()
  }
}
