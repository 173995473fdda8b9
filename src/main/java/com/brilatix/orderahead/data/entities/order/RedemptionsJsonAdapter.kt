/*
 * Maps JSON objects with "total_redeemed" and "redemptions" keys to Redemptions values and back,
 * passing the integer to a nullable Int adapter and the list to a List<Any> adapter. While
 * reading, each key clears its own bit in mask0. The mask then goes to a cached default-arguments
 * constructor, so keys missing from the JSON leave their parameters at the class defaults. Keys
 * not in options are skipped.
 */
package com.brilatix.orderahead.data.entities.order

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class RedemptionsJsonAdapter(moshi: Moshi) : JsonAdapter<Redemptions>() {
  private val options: JsonReader.Options = JsonReader.Options.of("total_redeemed", "redemptions")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "totalRedeemed")

  private val nullableListOfAnyAdapter: JsonAdapter<List<Any>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Any::class.java), emptySet(),
      "redemptions")

  @Volatile
  private var constructorRef: Constructor<Redemptions>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("Redemptions").append(')')
    }

  override fun fromJson(reader: JsonReader): Redemptions {
    var totalRedeemed: Int? = null
    var redemptions: List<Any>? = null
    reader.beginObject()
    // Bit mask of the constructor parameters that were not read and take their defaults.
    var mask0: Int = -1
    while (reader.hasNext()) {
      // selectName returns the index of the name in options, so 0 is "total_redeemed" and 1 is
      // "redemptions". A repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          totalRedeemed = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 4294967294L.toInt()
        }
        1 -> {
          redemptions = nullableListOfAnyAdapter.fromJson(reader)
          // 4294967293L.toInt() is -3, which clears bit 1. If only "total_redeemed" appeared,
          // mask0 ends as -2, bit 1 stays set, and redemptions takes its default.
          mask0 = mask0 and 4294967293L.toInt()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<Redemptions> = this.constructorRef
        ?: Redemptions::class.java.getDeclaredConstructor(Int::class.javaObjectType, List::class.java,
            Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(totalRedeemed, redemptions, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: Redemptions?) {
    if (value != null) {
      writer.beginObject()
      writer.name("total_redeemed")
      this.nullableIntAdapter.toJson(writer, value.totalRedeemed)
      writer.name("redemptions")
      this.nullableListOfAnyAdapter.toJson(writer, value.redemptions)
      writer.endObject()
    } else {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
  }
}
