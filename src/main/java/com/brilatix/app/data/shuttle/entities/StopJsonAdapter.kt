/*
 * Reads and writes Stop objects as JSON for Moshi, field by field, with no reflection over
 * properties. fromJson matches each key against a fixed name table, hands the value to a per-type
 * delegate adapter, and records which keys appeared in a bitmask. It then calls Stop's synthetic
 * default-argument constructor, which it caches after the first lookup. toJson writes the same
 * nine keys back in a fixed order.
 */
package com.brilatix.app.data.shuttle.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class StopJsonAdapter(moshi: Moshi) : JsonAdapter<Stop>() {
    /**
     * The order of these names sets the indexes that selectName returns in fromJson, so it must
     * match the when branches and their mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "path_id",
        "name",
        "description",
        "latitude",
        "longitude",
        "schedule",
        "custom_schedule",
        "vehicles")

    /**
     * Delegate adapters are built once per adapter instance; the id string adapter also serves
     * path_id, name and description, and the latitude adapter also serves longitude.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "id")

    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.java,
        emptySet(), "latitude")

    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
        "schedule")

    private val nullableListOfCustomScheduleAdapter:
            JsonAdapter<List<@JvmSuppressWildcards CustomSchedule>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CustomSchedule::class.java),
            emptySet(), "customSchedule")

    private val nullableListOfAnyAdapter: JsonAdapter<List<@JvmSuppressWildcards Any>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Any::class.java), emptySet(),
            "vehicles")

    @Volatile
    private var constructorRef: Constructor<Stop>? = null

    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Stop").append(')')
    }

    /**
     * Missing keys, and an empty object, leave fields at their defaults; a repeated key overwrites
     * the earlier value; unknown keys are skipped.
     */
    override fun fromJson(reader: JsonReader): Stop {
        var id: String? = null
        var pathId: String? = null
        var name: String? = null
        var description: String? = null
        var latitude: Double? = null
        var longitude: Double? = null
        var schedule: Any? = null
        var customSchedule: List<CustomSchedule>? = null
        var vehicles: List<Any>? = null
        // Bit i stands for constructor parameter i; a set bit tells the synthetic constructor to
        // use that parameter's default, so all bits start set.
        var mask = 0xffffffff.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    // Clearing a bit marks a key as present; for example, if only "name" is read,
                    // the mask ends as 0xfffffffb, so only name takes the decoded value and the
                    // other eight use their defaults.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    pathId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    latitude = nullableDoubleAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    longitude = nullableDoubleAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    schedule = nullableAnyAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    customSchedule = nullableListOfCustomScheduleAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    vehicles = nullableListOfAnyAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                -1 -> {
                    // selectName returns -1 for a name not in options, so both the name and its
                    // whole value are consumed to keep the reader in step.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var localConstructor = constructorRef
        if (localConstructor == null) {
            // Kotlin's default-argument constructor takes the nine fields, then the int mask, then
            // a marker parameter, so the lookup must list exactly these types in this order.
            localConstructor = Stop::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, Double::class.javaObjectType,
                Double::class.javaObjectType, Any::class.java, List::class.java, List::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }
        // The marker argument is passed as null; the mask picks which of the passed values the
        // constructor replaces with defaults.
        return localConstructor.newInstance(id, pathId, name, description, latitude, longitude,
            schedule, customSchedule, vehicles, mask, null)
    }

    /**
     * Every key is written in declaration order whatever its value; a null Stop itself is refused,
     * as the message says, unless the adapter is wrapped in nullSafe.
     */
    override fun toJson(writer: JsonWriter, value: Stop?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("path_id")
        nullableStringAdapter.toJson(writer, value.pathId)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("latitude")
        nullableDoubleAdapter.toJson(writer, value.latitude)
        writer.name("longitude")
        nullableDoubleAdapter.toJson(writer, value.longitude)
        writer.name("schedule")
        nullableAnyAdapter.toJson(writer, value.schedule)
        writer.name("custom_schedule")
        nullableListOfCustomScheduleAdapter.toJson(writer, value.customSchedule)
        writer.name("vehicles")
        nullableListOfAnyAdapter.toJson(writer, value.vehicles)
        writer.endObject()
    }
}
