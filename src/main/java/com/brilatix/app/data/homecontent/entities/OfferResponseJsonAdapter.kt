/*
 * Reads and writes OfferResponse as a JSON object with the single known key "data", handing its
 * value to an OfferData adapter from Moshi. fromJson skips unknown keys and records which known
 * keys it saw in a bit mask. It then builds the result through the Kotlin default-argument
 * constructor. toJson writes the key even when data is null.
 */
package com.brilatix.app.data.homecontent.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.io.IOException
import java.lang.reflect.Constructor

/**
 * @see com.brilatix.app.data.homecontent.entities.OfferResponse
 */
class OfferResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OfferResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val nullableOfferDataAdapter: JsonAdapter<OfferData?> =
      moshi.adapter(OfferData::class.java, emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<OfferResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(OfferResponse)"

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): OfferResponse {
    var data: OfferData? = null
    // With every bit set, every parameter takes its default. Bit 0 is cleared only when "data" is
    // read, so -1 becomes -2.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          data = nullableOfferDataAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffeL.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Concurrent first calls may both look up the constructor. The volatile field makes the stored
    // reference visible to later calls.
    val localConstructor: Constructor<OfferResponse> = this.constructorRef ?:
        OfferResponse::class.java.getDeclaredConstructor(OfferData::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      this.constructorRef = it
    }
    return localConstructor.newInstance(
        data,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: OfferResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    nullableOfferDataAdapter.toJson(writer, value.data)
    writer.endObject()
  }
}
