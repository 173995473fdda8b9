/*
 * Converts Path objects to and from JSON objects with Moshi. fromJson walks the keys and passes
 * each known one to a child adapter built from the Moshi instance. For each key it sees, it clears
 * one bit in a mask. The Path is then built through Kotlin's defaults constructor, which is looked
 * up by reflection once and cached. toJson writes all eight keys in a fixed order through the same
 * child adapters.
 */
package com.brilatix.app.data.shuttle.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for `Path`.
 */
@Suppress(
    "DEPRECATION",
    "ArrayInDataClass",
    "UnnecessaryParentheses",
)
public class PathJsonAdapter(moshi: Moshi) : JsonAdapter<Path>() {
    /**
     * selectName returns a key's position in this list, so this order must match the when branches
     * in fromJson; keys not listed give -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("stops", "id", "name",
            "route_id", "active", "schedule", "hide_details", "custom_schedule")

    /**
     * Each stop element is parsed by whatever adapter Moshi provides for Stop.
     */
    private val nullableListOfStopAdapter: JsonAdapter<List<Stop>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Stop::class.java), emptySet(),
            "stops")

    /**
     * Shared by id, name, route_id and schedule.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "id")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "active")

    /**
     * custom_schedule has no fixed shape, so Moshi's adapter for Any parses whatever value appears
     * there.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
            "customSchedule")

    @Volatile
    private var constructorRef: Constructor<Path>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Path)"

    public override fun fromJson(reader: JsonReader): Path {
        var stops: List<Stop>? = null
        var id: String? = null
        var name: String? = null
        var routeId: String? = null
        var active: Boolean? = null
        var schedule: String? = null
        var hideDetails: Boolean? = null
        var customSchedule: Any? = null
        // All bits start set, and each recognised key clears its own bit, from bit 0 for stops up
        // to bit 7 for custom_schedule. A bit that is still set makes the constructor use that
        // parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null still clears the bit; because every default is null, the result
                    // is the same as an absent key.
                    stops = nullableListOfStopAdapter.fromJson(reader)
                    // Example: JSON with only stops and id gives -1 and 0xfffffffe and 0xfffffffd
                    // = 0xfffffffc, so those two values are used and the other six take their
                    // defaults.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    routeId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    active = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    schedule = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    hideDetails = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    customSchedule = nullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor = constructorRef
        return if (localConstructor == null) {
            // The parameter types must match Path's defaults constructor: the eight property
            // types, an int mask and the marker class. Changing Path's properties means changing
            // this list and both newInstance calls.
            val constructorLocal = Path::class.java.getDeclaredConstructor(List::class.java,
                    String::class.java, String::class.java, String::class.java,
                    Boolean::class.javaObjectType, String::class.java, Boolean::class.javaObjectType,
                    Any::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = constructorLocal
            constructorLocal.newInstance(
                    stops,
                    id,
                    name,
                    routeId,
                    active,
                    schedule,
                    hideDetails,
                    customSchedule,
                    mask0,
                    null
                )
        } else {
            localConstructor.newInstance(
                    stops,
                    id,
                    name,
                    routeId,
                    active,
                    schedule,
                    hideDetails,
                    customSchedule,
                    mask0,
                    null
                )
        }
    }

    public override fun toJson(writer: JsonWriter, value: Path?) {
        // Null input throws rather than being written as JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("stops")
        nullableListOfStopAdapter.toJson(writer, value.stops)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("route_id")
        nullableStringAdapter.toJson(writer, value.routeId)
        writer.name("active")
        nullableBooleanAdapter.toJson(writer, value.active)
        writer.name("schedule")
        nullableStringAdapter.toJson(writer, value.schedule)
        writer.name("hide_details")
        nullableBooleanAdapter.toJson(writer, value.hideDetails)
        writer.name("custom_schedule")
        nullableAnyAdapter.toJson(writer, value.customSchedule)
        writer.endObject()
    }
}
