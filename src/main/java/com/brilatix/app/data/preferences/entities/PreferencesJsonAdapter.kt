/*
 * Moshi adapter for Preferences. fromJson matches keys by their position in options and records in
 * a bitmask which optional keys appeared. It then calls the Kotlin default-argument constructor
 * with that mask, so absent keys take their declared defaults. toJson writes all five keys in a
 * fixed order, and the reflective constructor is looked up once and cached.
 */
package com.brilatix.app.data.preferences.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

@Suppress("unused")
internal class PreferencesJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Preferences>() {
  /**
   * Each key's index here is the case number selectName returns in fromJson, so this order must
   * match the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "building_id", "is_enabled",
      "title", "description")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val nullableLongAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "buildingId")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isEnabled")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "title")

  @Volatile
  private var constructorRef: Constructor<Preferences>? = null

  /**
   * Capacity 33 matches the length of the returned text.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("Preferences").append(')')
  }

  override fun fromJson(reader: JsonReader): Preferences {
    var id: Long? = null
    var buildingId: Long? = null
    var isEnabled: Boolean? = null
    var title: String? = null
    var description: String? = null
    // Each cleared bit marks a property that was present, so its default is not applied
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // id has no default, so an explicit null fails at once, while a missing id fails later at
        // construction.
        0 -> id = longAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> {
          buildingId = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          isEnabled = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          title = nullableStringAdapter.fromJson(reader)
          // For {"id":5,"title":null} only bit 3 is cleared, giving 0xfffffff7, so title stays
          // null, buildingId and isEnabled take their null defaults, and description takes an
          // empty string.
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue must follow skipName so the reader moves past the whole unknown entry.
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // The constructor takes the five properties plus the mask and a marker parameter, and
    // @Volatile publishes the cached reference to other threads.
    val localConstructor: Constructor<Preferences> = this.constructorRef
        ?: Preferences::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
            Long::class.javaObjectType, Boolean::class.javaObjectType, String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }

    return localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        buildingId,
        isEnabled,
        title,
        description,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: Preferences?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)

    writer.name("building_id")
    nullableLongAdapter.toJson(writer, value.buildingId)

    writer.name("is_enabled")
    nullableBooleanAdapter.toJson(writer, value.isEnabled)

    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)

    writer.name("description")
    nullableStringAdapter.toJson(writer, value.description)

    writer.endObject()
  }
}
