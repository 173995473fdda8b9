/*
 * Converts HoursOfOperation to and from JSON, with day decoded by a DayOfWeek adapter and both
 * times by one String adapter. fromJson skips unknown keys and clears one mask bit for each known
 * key it reads. It then builds the object through the cached default-argument constructor, so
 * missing keys keep their defaults.
 */
package com.brilatix.orderahead.data.entities.vendor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.time.DayOfWeek

/**
 * ```
 * class HoursOfOperation:
 * @param day
 * @param startTime
 * @param endTime
 * ```
 */
class HoursOfOperationJsonAdapter(moshi: Moshi) : JsonAdapter<HoursOfOperation>() {
  private val options: JsonReader.Options = JsonReader.Options.of("day", "start_time", "end_time")

  /**
   * Comes from the Moshi instance passed in, so how day text maps to DayOfWeek constants depends
   * on the adapters that instance provides.
   */
  private val nullableDayOfWeekAdapter: JsonAdapter<DayOfWeek?> =
      moshi.adapter<DayOfWeek?>(DayOfWeek::class.java, emptySet(), "day")

  /**
   * Shared by start_time and end_time; the "startTime" label names only the first use.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "startTime")

  @Volatile
  private var constructorRef: Constructor<HoursOfOperation>? = null

  /**
   * The capacity 38 is the exact length of the text built.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("HoursOfOperation").append(')')
  }

  override fun fromJson(reader: JsonReader): HoursOfOperation? {
    var day: DayOfWeek? = null
    var startTime: String? = null
    var endTime: String? = null
    // Bits 0 to 2 stand for day, start_time and end_time. Example: a body with only day gives
    // 0xfffffffe, which leaves both times at their null defaults.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          day = nullableDayOfWeekAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          startTime = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          endTime = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The constructor is looked up once, with the three field types plus the int mask and the
    // marker parameter, and then reused from the volatile field.
    val localConstructor: Constructor<HoursOfOperation> = this.constructorRef ?:
        HoursOfOperation::class.java.getDeclaredConstructor(DayOfWeek::class.java, String::class.java,
        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(day, startTime, endTime, mask, null)
  }

  override fun toJson(writer: JsonWriter, value: HoursOfOperation?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("day")
    nullableDayOfWeekAdapter.toJson(writer, value.day)
    writer.name("start_time")
    nullableStringAdapter.toJson(writer, value.startTime)
    writer.name("end_time")
    nullableStringAdapter.toJson(writer, value.endTime)
    writer.endObject()
  }
}
