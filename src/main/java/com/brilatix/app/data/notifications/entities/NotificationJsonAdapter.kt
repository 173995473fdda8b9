/*
 * Converts Notification objects to and from JSON objects keyed by the ten names in options.
 * fromJson reads the keys in any order into local variables and records in a bit mask which
 * optional keys were present. It then passes the values and the mask to Notification's
 * default-argument constructor, which it looks up by reflection once and caches in constructorRef.
 * toJson writes every property back out under the same keys in a fixed order. Both directions use
 * the same delegate adapters, which are taken from the Moshi instance passed in.
 */
package com.brilatix.app.data.notifications.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NotificationJsonAdapter(moshi: Moshi) : JsonAdapter<Notification>() {
    /**
     * selectName returns a key's position in this list, so both the when branches in fromJson and
     * the bit each branch clears depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "__typename", "alert", "attachable", "attachable_id", "attachable_type",
        "created_at", "read_at", "text", "type"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "typename")
    /**
     * alert and attachable_id both use this adapter because both are nullable Int values.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "alert")
    private val nullableAttachableAdapter: JsonAdapter<Attachable?> = moshi.adapter(Attachable::class.java, emptySet(), "attachable")

    /**
     * Caches the reflective constructor lookup across calls, and the volatile lets other threads
     * see it. On first use, two threads may both look it up, and each stores an equivalent
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<Notification>? = null

    override fun fromJson(reader: JsonReader): Notification? {
        var id: Long? = null
        var typename: String? = null
        var alert: Int? = null
        var attachable: Attachable? = null
        var attachableId: Int? = null
        var attachableType: String? = null
        var createdAt: String? = null
        var readAt: String? = null
        var text: String? = null
        var type: String? = null
        // Each bit cleared marks a parameter that was present in the JSON
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // A key not in options gives -1, and the key and its value are skipped. If a key
            // appears twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // id clears no mask bit. An explicit JSON null fails here, and a missing id
                    // fails when the object is built, through missingProperty.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    typename = nullableStringAdapter.fromJson(reader)
                    // Bit n matches the constructor parameter at position n, so typename, at
                    // position 1, clears bit 0x2.
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    alert = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    attachable = nullableAttachableAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    attachableId = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    attachableType = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    createdAt = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    readAt = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    text = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFEFF.toInt()
                }
                9 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFDFF.toInt()
                }
            }
        }
        reader.endObject()

        // The parameter types are those of Notification's primary constructor, followed by the Int
        // mask and the marker that Kotlin's default-argument constructor takes.
        val localConstructor = constructorRef ?: Notification::class.java.getDeclaredConstructor(
            Long::class.javaPrimitiveType,
            String::class.java,
            Int::class.javaObjectType,
            Attachable::class.java,
            Int::class.javaObjectType,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also {
            constructorRef = it
        }

        // For example, the JSON {"id":5,"text":"hi"} leaves the mask at 0xFFFFFEFF. Only bit 8 is
        // clear, so text comes from the JSON, while every other parameter that has a default takes
        // Notification's default instead of the null local.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            typename,
            alert,
            attachable,
            attachableId,
            attachableType,
            createdAt,
            readAt,
            text,
            type,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: Notification?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        // Every key is written even when its value is null; whether the null is actually emitted
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("__typename")
        nullableStringAdapter.toJson(writer, value.typename)
        writer.name("alert")
        nullableIntAdapter.toJson(writer, value.alert)
        writer.name("attachable")
        nullableAttachableAdapter.toJson(writer, value.attachable)
        writer.name("attachable_id")
        nullableIntAdapter.toJson(writer, value.attachableId)
        writer.name("attachable_type")
        nullableStringAdapter.toJson(writer, value.attachableType)
        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value.createdAt)
        writer.name("read_at")
        nullableStringAdapter.toJson(writer, value.readAt)
        writer.name("text")
        nullableStringAdapter.toJson(writer, value.text)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Notification)"
}
