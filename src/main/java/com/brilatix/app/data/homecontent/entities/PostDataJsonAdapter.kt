/*
 * Converts JSON objects to PostData and back through Moshi. Reading walks the object once, matches
 * each key against a fixed name table, decodes its value with one of four shared nullable
 * adapters, and records in a bitmask which properties appeared. It then builds the object through
 * a reflectively found constructor that takes that mask, so absent properties get their declared
 * defaults. Writing emits all twenty keys in the same order as the name table, and the constructor
 * lookup is cached after the first read.
 */
package com.brilatix.app.data.homecontent.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PostDataJsonAdapter(moshi: Moshi) : JsonAdapter<PostData>() {
    /**
     * The position of each name is the index selectName returns, and fromJson hard-wires each
     * index to one property. Inserting or reordering names would send values into the wrong
     * variables and clear the wrong mask bits; for example, uuid at index 2 clears bit 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("message", "id", "uuid",
            "title", "attachable_type", "attachable_id", "attachable", "description", "subtitle",
            "image_url", "is_today_screen", "is_published", "start_at", "end_at", "directions",
            "cta_url", "cta_label", "created_at", "updated_at", "deleted_at")

    /**
     * One String adapter instance decodes and encodes every string-typed key; the name passed is
     * that of the first property needing it.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "message")

    /**
     * The boxed Long type makes a JSON null decode to a Kotlin null; id and attachable_id share
     * this adapter.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "id")

    private val nullableAttachableAdapter: JsonAdapter<Attachable?> =
            moshi.adapter(Attachable::class.java, emptySet(), "attachable")

    /**
     * Boxed for the same null handling; is_today_screen and is_published share this adapter.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "isTodayScreen")

    /**
     * Holds the defaults constructor after the first fromJson. If two threads race, both look up
     * the same constructor, so either write is usable.
     */
    @Volatile
    private var constructorRef: Constructor<PostData>? = null

    /**
     * A capacity of 30 is exactly the result's length: the 20-character prefix, two parentheses
     * and the 8-character class name.
     */
    override fun toString(): String =
            StringBuilder(30).append("GeneratedJsonAdapter(").append("PostData").append(')').toString()

    override fun fromJson(reader: JsonReader): PostData? {
        // Every property starts as null, so a key missing from the JSON passes null to the
        // constructor. There that null is ignored because the property's mask bit stays set.
        var message: String? = null
        var id: Long? = null
        var uuid: String? = null
        var title: String? = null
        var attachableType: String? = null
        var attachableId: Long? = null
        var attachable: Attachable? = null
        var description: String? = null
        var subtitle: String? = null
        var imageUrl: String? = null
        var isTodayScreen: Boolean? = null
        var isPublished: Boolean? = null
        var startAt: String? = null
        var endAt: String? = null
        var directions: String? = null
        var ctaUrl: String? = null
        var ctaLabel: String? = null
        var createdAt: String? = null
        var updatedAt: String? = null
        var deletedAt: String? = null
        // A cleared bit tells the defaults constructor that the property was present in the JSON
        var mask0 = -1
        // Throws on anything but an object, so a top-level JSON null or array never reaches the
        // loop.
        reader.beginObject()
        while (reader.hasNext()) {
            // A matched key is consumed here. A repeated key is read again, and the later value
            // overwrites the earlier one while its bit stays cleared.
            when (reader.selectName(options)) {
                0 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1L).inv().toInt()
                }
                1 -> id = nullableLongAdapter.fromJson(reader)
                2 -> {
                    uuid = nullableStringAdapter.fromJson(reader)
                    // Worked example: 1L shl 2 is 4, whose inverse as an Int is -5, so -1 and -5
                    // gives -5. A body holding only uuid and title ends with a mask of -13.
                    mask0 = mask0 and (1L shl 2).inv().toInt()
                }
                3 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1L shl 3).inv().toInt()
                }
                4 -> {
                    attachableType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1L shl 4).inv().toInt()
                }
                5 -> {
                    attachableId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and (1L shl 5).inv().toInt()
                }
                6 -> {
                    attachable = nullableAttachableAdapter.fromJson(reader)
                    mask0 = mask0 and (1L shl 6).inv().toInt()
                }
                7 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1L shl 7).inv().toInt()
                }
                8 -> {
                    subtitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1L shl 8).inv().toInt()
                }
                9 -> {
                    imageUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1L shl 9).inv().toInt()
                }
                10 -> {
                    isTodayScreen = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and (1L shl 10).inv().toInt()
                }
                11 -> {
                    isPublished = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and (1L shl 11).inv().toInt()
                }
                12 -> {
                    startAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1L shl 12).inv().toInt()
                }
                13 -> {
                    endAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1L shl 13).inv().toInt()
                }
                14 -> {
                    directions = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1L shl 14).inv().toInt()
                }
                15 -> {
                    ctaUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1L shl 15).inv().toInt()
                }
                16 -> {
                    ctaLabel = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1L shl 16).inv().toInt()
                }
                17 -> {
                    createdAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1L shl 17).inv().toInt()
                }
                18 -> {
                    updatedAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1L shl 18).inv().toInt()
                }
                19 -> {
                    deletedAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1L shl 19).inv().toInt()
                }
                -1 -> {
                    // selectName does not consume an unknown name, so the name is skipped
                    // explicitly before its value, which may be a whole nested structure.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The lookup lists the twenty property types in declaration order, followed by the Int
        // mask and the marker class.
        val localConstructor: Constructor<PostData> = this.constructorRef ?: PostData::class.java.getDeclaredConstructor(String::class.java,
                Long::class.javaObjectType, String::class.java, String::class.java,
                String::class.java, Long::class.javaObjectType, Attachable::class.java,
                String::class.java, String::class.java, String::class.java,
                Boolean::class.javaObjectType, Boolean::class.javaObjectType, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing null fills the marker parameter. The constructor substitutes the declared
        // default wherever a mask bit is still set.
        return localConstructor.newInstance(message, id, uuid, title, attachableType, attachableId,
                attachable, description, subtitle, imageUrl, isTodayScreen, isPublished, startAt,
                endAt, directions, ctaUrl, ctaLabel, createdAt, updatedAt, deletedAt, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: PostData?) {
        // The check comes before beginObject, so nothing is written when it fails.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written even when its value is null. Whether a null pair appears in the
        // output depends on the writer's serializeNulls setting.
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.name("id")
        nullableLongAdapter.toJson(writer, value.id)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value.uuid)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("attachable_type")
        nullableStringAdapter.toJson(writer, value.attachableType)
        writer.name("attachable_id")
        nullableLongAdapter.toJson(writer, value.attachableId)
        writer.name("attachable")
        nullableAttachableAdapter.toJson(writer, value.attachable)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("subtitle")
        nullableStringAdapter.toJson(writer, value.subtitle)
        writer.name("image_url")
        nullableStringAdapter.toJson(writer, value.imageUrl)
        writer.name("is_today_screen")
        nullableBooleanAdapter.toJson(writer, value.isTodayScreen)
        writer.name("is_published")
        nullableBooleanAdapter.toJson(writer, value.isPublished)
        writer.name("start_at")
        nullableStringAdapter.toJson(writer, value.startAt)
        writer.name("end_at")
        nullableStringAdapter.toJson(writer, value.endAt)
        writer.name("directions")
        nullableStringAdapter.toJson(writer, value.directions)
        writer.name("cta_url")
        nullableStringAdapter.toJson(writer, value.ctaUrl)
        writer.name("cta_label")
        nullableStringAdapter.toJson(writer, value.ctaLabel)
        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value.createdAt)
        writer.name("updated_at")
        nullableStringAdapter.toJson(writer, value.updatedAt)
        writer.name("deleted_at")
        nullableStringAdapter.toJson(writer, value.deletedAt)
        writer.endObject()
    }
}
