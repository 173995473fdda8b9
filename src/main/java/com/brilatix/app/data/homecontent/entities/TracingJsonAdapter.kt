/*
 * Reads and writes Tracing as a JSON object with the keys version, startTime, endTime, duration
 * and execution, each decoded by a nullable adapter taken from the Moshi instance. fromJson notes
 * in a bit mask which keys were present. It passes that mask to Tracing's Kotlin defaults
 * constructor, which is looked up by reflection once and cached in constructorRef. toJson writes
 * the five keys in a fixed order and refuses a null value.
 */
package com.brilatix.app.data.homecontent.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TracingJsonAdapter(moshi: Moshi) : JsonAdapter<Tracing>() {
  /**
   * Key order fixes the indices that selectName returns: version is 0 and execution is 4. The
   * cases in fromJson rely on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("version", "startTime",
      "endTime", "duration", "execution")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "version")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "startTime")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "duration")

  private val nullableExecutionAdapter: JsonAdapter<Execution?> = moshi.adapter(Execution::class.java,
      emptySet(), "execution")

  /**
   * Volatile, so a constructor found on one thread is visible to others. Two threads may both do
   * the lookup, and either result is kept.
   */
  @Volatile
  private var constructorRef: Constructor<Tracing>? = null

  override fun toString(): String = StringBuilder(29).append("GeneratedJsonAdapter(")
      .append("Tracing").append(')').toString()

  override fun fromJson(reader: JsonReader): Tracing {
    var version: Int? = null
    var startTime: String? = null
    var endTime: String? = null
    var duration: Long? = null
    var execution: Execution? = null
    // Starts with every bit set, and each key read clears its own bit, from version at bit 0 to
    // execution at bit 4. Any bit still set makes the constructor use Tracing's default for that
    // parameter. An explicit JSON null still clears the bit, so the property becomes null rather
    // than its default. For example, a body with only version and duration ends with mask
    // 0xFFFFFFF6.
    var mask0: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          version = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          startTime = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          endTime = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          duration = this.nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          execution = this.nullableExecutionAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
      }
    }
    reader.endObject()
    val localConstructorRef = this.constructorRef
    return if (localConstructorRef == null) {
      // The lookup matches the five property types, then the int mask and Moshi's constructor
      // marker. The trailing null passed to newInstance fills the marker slot.
      val constructorRef =
          Tracing::class.java.getDeclaredConstructor(Int::class.javaObjectType,
              String::class.java, String::class.java, Long::class.javaObjectType,
              Execution::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = constructorRef
      constructorRef
    } else {
      localConstructorRef
    }.newInstance(
        version,
        startTime,
        endTime,
        duration,
        execution,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: Tracing?): Unit {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written even when its value is null, and the writer's own null setting decides
    // what reaches the output.
    writer.beginObject()
    writer.name("version")
    this.nullableIntAdapter.toJson(writer, value.version)
    writer.name("startTime")
    this.nullableStringAdapter.toJson(writer, value.startTime)
    writer.name("endTime")
    this.nullableStringAdapter.toJson(writer, value.endTime)
    writer.name("duration")
    this.nullableLongAdapter.toJson(writer, value.duration)
    writer.name("execution")
    this.nullableExecutionAdapter.toJson(writer, value.execution)
    writer.endObject()
  }
}
