/*
 * Converts CategoryInfo to and from a JSON object with ten keys, using two nullable delegate
 * adapters from Moshi, one for strings and one for booleans. fromJson matches each key against a
 * precomputed option list, hands the value to a delegate and records supplied parameters in a bit
 * mask. It then builds the object through the class's defaults constructor, which is found by
 * reflection once and cached. toJson walks the same keys in the same order.
 */
package com.brilatix.app.data.homecontent.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CategoryInfoJsonAdapter(moshi: Moshi): JsonAdapter<CategoryInfo>() {
    /**
     * Positions in this list are the indices selectName returns, so the when-branches in fromJson
     * depend on this order; keys are the wire names, e.g. "subtitle" fills subTitle.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uuid", "active", "type", "title", "subtitle",
            "description_title", "image_url", "start_at", "rsvp_enabled", "message")

    /**
     * One string adapter serves every string property and one boolean adapter both boolean ones;
     * being nullable, they yield null for a JSON null instead of failing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "uuid")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "active")

    @Volatile
    private var constructorRef: Constructor<CategoryInfo>? = null

    /**
     * Capacity 34 is the exact length of the resulting text.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("CategoryInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): CategoryInfo {
        var uuid: String? = null
        var active: Boolean? = null
        var type: String? = null
        var title: String? = null
        var subTitle: String? = null
        var descriptionTitle: String? = null
        var imageUrl: String? = null
        var startAt: String? = null
        var rsvpEnabled: Boolean? = null
        var message: String? = null
        // Each cleared bit marks a parameter read from JSON; set bits fall back to the constructor's default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for keys absent from options, so unknown keys and their values
            // are skipped rather than rejected.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> uuid = nullableStringAdapter.fromJson(reader)
                1 -> {
                    active = nullableBooleanAdapter.fromJson(reader)
                    // Bit n stands for the nth constructor parameter counted from zero, and a JSON
                    // null still clears it, so null rather than the default is passed. Example: an
                    // object with only "active" and "title" ends with mask 0xFFFFFFF5, leaving the
                    // other parameters to their defaults.
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    subTitle = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    descriptionTitle = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    imageUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    startAt = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    rsvpEnabled = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }
            }
        }
        reader.endObject()
        var localConstructor = constructorRef
        if (localConstructor == null) {
            // The signature is the ten property types followed by an Int mask and
            // DefaultConstructorMarker, the form Kotlin gives the constructor that fills in
            // defaults.
            localConstructor =
                    CategoryInfo::class.java.getDeclaredConstructor(String::class.java, Boolean::class.javaObjectType,
                            String::class.java, String::class.java, String::class.java, String::class.java,
                            String::class.java, String::class.java, Boolean::class.javaObjectType,
                            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }
        // The trailing null fills the marker slot.
        return localConstructor.newInstance(uuid, active, type, title, subTitle, descriptionTitle, imageUrl, startAt,
                rsvpEnabled, message, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: CategoryInfo?) {
        // Wrapping this adapter with nullSafe() handles null objects before they reach this point.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every name is written even for a null property; whether the null appears in the output
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value.uuid)
        writer.name("active")
        nullableBooleanAdapter.toJson(writer, value.active)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("subtitle")
        nullableStringAdapter.toJson(writer, value.subTitle)
        writer.name("description_title")
        nullableStringAdapter.toJson(writer, value.descriptionTitle)
        writer.name("image_url")
        nullableStringAdapter.toJson(writer, value.imageUrl)
        writer.name("start_at")
        nullableStringAdapter.toJson(writer, value.startAt)
        writer.name("rsvp_enabled")
        nullableBooleanAdapter.toJson(writer, value.rsvpEnabled)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.endObject()
    }
}
