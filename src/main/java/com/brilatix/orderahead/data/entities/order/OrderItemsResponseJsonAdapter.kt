/*
 * Converts between JSON objects with a single "data" key and OrderItemsResponse values, reading
 * that key through a nested OrderItemsData adapter. fromJson records which constructor parameters
 * were seen in a bit mask. It passes that mask to a constructor that takes the mask plus a marker
 * argument, so parameters that were not seen keep their defaults. That constructor is looked up
 * once and cached in constructorRef, and toJson writes the same key back.
 */
package com.brilatix.orderahead.data.entities.order

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class OrderItemsResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<OrderItemsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val nullableOrderItemsDataAdapter: JsonAdapter<OrderItemsData?> =
      moshi.adapter(OrderItemsData::class.java, emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<OrderItemsResponse>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("OrderItemsResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): OrderItemsResponse {
    var data: OrderItemsData? = null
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
          data = nullableOrderItemsDataAdapter.fromJson(reader)
          // Clears bit 0: 4294967294L.toInt() is -2, so -1 and -2 gives -2. A JSON null still
          // counts as read, so the constructor gets null instead of the default.
          mask0 = mask0 and 4294967294L.toInt()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<OrderItemsResponse> = this.constructorRef
        ?: OrderItemsResponse::class.java.getDeclaredConstructor(OrderItemsData::class.java,
            Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(data, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: OrderItemsResponse?) {
    if (value != null) {
      writer.beginObject()
      writer.name("data")
      this.nullableOrderItemsDataAdapter.toJson(writer, value.data)
      writer.endObject()
    } else {
      // A null response is rejected here rather than written as JSON null.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
  }
}
