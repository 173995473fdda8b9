/*
 * Converts Deals to and from a two-key JSON object. fromJson records which keys appeared in a bit
 * mask and passes the values plus the mask to the cached synthetic default-arguments constructor,
 * while toJson writes both keys in a fixed order.
 */
package com.brilatix.orderahead.data.entities.order

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

class DealsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Deals>() {
  private val options: JsonReader.Options = JsonReader.Options.of("total_discount", "offers")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "totalDiscount")

  /**
   * Offers are read by Moshi's generic adapter, so each element becomes a map, list, string,
   * double, boolean or null.
   */
  private val nullableListOfAnyAdapter: JsonAdapter<List<Any>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Any::class.java), emptySet(),
      "offers")

  @Volatile
  private var constructorRef: Constructor<Deals>? = null

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Deals").append(')') }

  override fun fromJson(reader: JsonReader): Deals {
    var totalDiscount: Int? = null
    var offers: List<Any>? = null
    // Bit 0 tracks total_discount and bit 1 tracks offers, so reading only offers leaves the mask
    // at 0xfffffffd and totalDiscount takes its null default.
    var mask = 0xffffffff.toInt()
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          totalDiscount = nullableIntAdapter.fromJson(reader)

          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          offers = nullableListOfAnyAdapter.fromJson(reader)

          mask = mask and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // Looked up once with the parameters Integer, List, the int mask and the marker type, then
    // kept in constructorRef for later reads.
    val localConstructor: Constructor<Deals> = this.constructorRef ?:
        Deals::class.java.getDeclaredConstructor(Int::class.javaObjectType, List::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      this.constructorRef = it
    }
    return localConstructor.newInstance(totalDiscount, offers, mask, null)
  }

  /**
   * A null value throws instead of writing JSON null, and nullSafe() wraps the adapter when null
   * must be written.
   */
  override fun toJson(writer: JsonWriter, value_: Deals?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("total_discount")
    nullableIntAdapter.toJson(writer, value_.totalDiscount)

    writer.name("offers")
    nullableListOfAnyAdapter.toJson(writer, value_.offers)

    writer.endObject()
  }
}
