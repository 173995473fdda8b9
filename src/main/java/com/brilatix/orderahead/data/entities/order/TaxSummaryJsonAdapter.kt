/*
 * Reads and writes TaxSummary as a JSON object keyed "taxes_total" and "taxes", sending the total
 * through a nullable Int adapter and the entries through a List<Any> adapter. fromJson records
 * seen keys by clearing bits in mask0, then calls a constructor that also takes that mask and a
 * marker, so missing keys fall back to defaults. The constructor is found by reflection on first
 * use and kept in constructorRef for later calls.
 */
package com.brilatix.orderahead.data.entities.order

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class TaxSummaryJsonAdapter(moshi: Moshi) : JsonAdapter<TaxSummary>() {
  private val options: JsonReader.Options = JsonReader.Options.of("taxes_total", "taxes")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "taxesTotal")

  private val nullableListOfAnyAdapter: JsonAdapter<List<Any>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Any::class.java), emptySet(),
      "taxes")

  @Volatile
  private var constructorRef: Constructor<TaxSummary>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("TaxSummary").append(')')
    }

  override fun fromJson(reader: JsonReader): TaxSummary {
    var taxesTotal: Int? = null
    var taxes: List<Any>? = null
    reader.beginObject()
    // Bit mask of the constructor parameters that were not read and take their defaults.
    var mask0: Int = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          taxesTotal = nullableIntAdapter.fromJson(reader)
          // -2 clears bit 0 for taxesTotal. A JSON null here still clears it, so the constructor
          // receives null rather than the default.
          mask0 = mask0 and 4294967294L.toInt()
        }
        1 -> {
          taxes = nullableListOfAnyAdapter.fromJson(reader)
          mask0 = mask0 and 4294967293L.toInt()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<TaxSummary> = this.constructorRef
        ?: TaxSummary::class.java.getDeclaredConstructor(Int::class.javaObjectType, List::class.java,
            Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // With an empty object mask0 stays -1, with every bit set, so both parameters take their
    // defaults. The final null fills the marker slot.
    return localConstructor.newInstance(taxesTotal, taxes, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: TaxSummary?) {
    if (value != null) {
      writer.beginObject()
      writer.name("taxes_total")
      this.nullableIntAdapter.toJson(writer, value.taxesTotal)
      writer.name("taxes")
      this.nullableListOfAnyAdapter.toJson(writer, value.taxes)
      writer.endObject()
    } else {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
  }
}
