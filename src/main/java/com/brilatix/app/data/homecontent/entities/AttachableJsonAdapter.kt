/*
 * Reads and writes Attachable as a JSON object, handing each value to a Moshi adapter for its
 * boxed type. fromJson matches each key against the options table and keeps the value in a local.
 * It builds the Attachable only after the whole object is consumed. toJson writes the same
 * fourteen keys in the same order, so its output reads back through fromJson.
 */
package com.brilatix.app.data.homecontent.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * JSON ↔ Attachable codec. Unknown fields are skipped; missing fields stay null.
 */
class AttachableJsonAdapter(moshi: Moshi) : JsonAdapter<Attachable>() {

    /**
     * Position here is the contract with the when in fromJson: index 0 is uuid and 13 is
     * description_title. Inserting or reordering a name without renumbering the branches puts
     * values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "uuid", "title", "name", "image_url", "start_at", "type",
        "description", "duration", "subtitle", "price", "end_at",
        "rsvp_enabled", "status", "description_title"
    )

    /**
     * One String adapter serves all eleven String fields. Moshi's adapters for String and boxed
     * types turn a JSON null into null instead of failing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "uuid")

    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "duration")

    /**
     * Reads through nextInt, so a price such as 1.5, or one beyond Int range, makes fromJson throw
     * rather than truncate.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "price")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "rsvpEnabled")

    override fun toString(): String =
        StringBuilder(32).append("GeneratedJsonAdapter(").append("Attachable").append(')').toString()

    override fun fromJson(reader: JsonReader): Attachable {
        var uuid: String? = null
        var title: String? = null
        var name: String? = null
        var imageUrl: String? = null
        var startAt: String? = null
        var type: String? = null
        var description: String? = null
        var duration: Long? = null
        var subtitle: String? = null
        var price: Int? = null
        var endAt: String? = null
        var rsvpEnabled: Boolean? = null
        var status: String? = null
        var descriptionTitle: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a key outside options, and both the name and its value
            // must then be skipped, or the loop would next face a value where it expects a name.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // Each branch overwrites its local, so a repeated key keeps its last value: two
                // uuid entries yield the second.
                0 -> uuid = nullableStringAdapter.fromJson(reader)
                1 -> title = nullableStringAdapter.fromJson(reader)
                2 -> name = nullableStringAdapter.fromJson(reader)
                3 -> imageUrl = nullableStringAdapter.fromJson(reader)
                4 -> startAt = nullableStringAdapter.fromJson(reader)
                5 -> type = nullableStringAdapter.fromJson(reader)
                6 -> description = nullableStringAdapter.fromJson(reader)
                7 -> duration = nullableLongAdapter.fromJson(reader)
                8 -> subtitle = nullableStringAdapter.fromJson(reader)
                9 -> price = nullableIntAdapter.fromJson(reader)
                10 -> endAt = nullableStringAdapter.fromJson(reader)
                11 -> rsvpEnabled = nullableBooleanAdapter.fromJson(reader)
                12 -> status = nullableStringAdapter.fromJson(reader)
                13 -> descriptionTitle = nullableStringAdapter.fromJson(reader)
            }
        }
        // Consumes the closing brace so the reader is left at whatever follows this object.
        reader.endObject()

        return Attachable(
            uuid = uuid,
            title = title,
            name = name,
            imageUrl = imageUrl,
            startAt = startAt,
            type = type,
            description = description,
            duration = duration,
            subtitle = subtitle,
            price = price,
            endAt = endAt,
            rsvpEnabled = rsvpEnabled,
            status = status,
            descriptionTitle = descriptionTitle
        )
    }

    override fun toJson(writer: JsonWriter, value: Attachable?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written even when its value is null, but Moshi's writer drops a null pair
        // unless serializeNulls is on, so a null price normally leaves no price key.
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value.uuid)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("image_url")
        nullableStringAdapter.toJson(writer, value.imageUrl)
        writer.name("start_at")
        nullableStringAdapter.toJson(writer, value.startAt)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("duration")
        nullableLongAdapter.toJson(writer, value.duration)
        writer.name("subtitle")
        nullableStringAdapter.toJson(writer, value.subtitle)
        writer.name("price")
        nullableIntAdapter.toJson(writer, value.price)
        writer.name("end_at")
        nullableStringAdapter.toJson(writer, value.endAt)
        writer.name("rsvp_enabled")
        nullableBooleanAdapter.toJson(writer, value.rsvpEnabled)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value.status)
        writer.name("description_title")
        nullableStringAdapter.toJson(writer, value.descriptionTitle)
        writer.endObject()
    }
}
