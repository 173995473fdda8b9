/*
 * Converts a JSON object with one "data" field to and from VendorResponse, and hands the vendor
 * value to a nullable Vendor adapter taken from the supplied Moshi. When reading, a bit mask
 * records which fields were present. The result is built through a cached constructor that takes
 * that mask, so the class's default applies to an absent field. When writing, "data" is always
 * emitted, even if the vendor is null.
 */
package com.brilatix.orderahead.data.entities.vendor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VendorResponseJsonAdapter(moshi: Moshi) : JsonAdapter<VendorResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val nullableVendorAdapter: JsonAdapter<Vendor?> = moshi.adapter<Vendor?>(Vendor::class.java, emptySet(), "vendor")

  @Volatile
  private var constructorRef: Constructor<VendorResponse>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("VendorResponse").append(')') }

  override fun fromJson(reader: JsonReader): VendorResponse {
    var vendor: Vendor? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          vendor = nullableVendorAdapter.fromJson(reader)
          // Clears bit 0 so the constructor keeps the value that was read, even a null one,
          // instead of the default. For example, -1 and 0xfffffffe gives -2.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The reflective lookup is cached in the volatile field after the first call. Two threads
    // racing on the first call may each look it up and store the same constructor.
    val localConstructor: Constructor<VendorResponse> = this.constructorRef ?:
        VendorResponse::class.java.getDeclaredConstructor(Vendor::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    // The trailing null fills the marker parameter that sets this constructor apart from the
    // primary one.
    return localConstructor.newInstance(
      vendor,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value: VendorResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    nullableVendorAdapter.toJson(writer, value.vendor)
    writer.endObject()
  }
}
