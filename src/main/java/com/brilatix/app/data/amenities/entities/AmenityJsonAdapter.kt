/*
 * Reads and writes Amenity JSON with Moshi for eleven keys: text fields, two Int fields, a Long
 * attachable id and a nested Attachable object handed to Moshi's adapter for that type. fromJson
 * reads the object into locals and records in a bit mask which keys were present. It then builds
 * the Amenity through its default-argument constructor, so missing keys take their declared
 * defaults. That constructor is found by reflection on the first read and cached in a volatile
 * field. toJson emits every key, in options order, from the instance's properties.
 */
package com.brilatix.app.data.amenities.entities

import com.brilatix.app.data.homecontent.entities.Attachable
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AmenityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Amenity>() {
    /**
     * Position in this list is the number selectName returns, so each when branch in fromJson
     * depends on it. Bit n of the mask belongs to the key at index n.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("amenity_uuid", "amenity_name",
        "description", "image_url", "amenity_weight", "user_rating", "cta_url", "cta_label",
        "attachable_type", "attachable_id", "attachable")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "uuid")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "amenityWeight")

    /**
     * attachable_id is read as a boxed Long, so a JSON null or an absent key can stay null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "attachableId")

    private val nullableAttachableAdapter: JsonAdapter<Attachable?> =
        moshi.adapter(Attachable::class.java, emptySet(), "attachable")

    /**
     * Written only after a lookup succeeds. While it is null, the next read repeats the
     * reflection.
     */
    @Volatile
    private var constructorRef: Constructor<Amenity>? = null

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Amenity").append(')')
    }

    override fun fromJson(reader: JsonReader): Amenity {
        var uuid: String? = null
        var name: String? = null
        var description: String? = null
        var imageUrl: String? = null
        var amenityWeight: Int? = null
        var userRating: Int? = null
        var ctaUrl: String? = null
        var ctaLabel: String? = null
        var attachableType: String? = null
        var attachableId: Long? = null
        var attachable: Attachable? = null
        // Starts with all bits set. Bit n is cleared when the key at options index n appears, even
        // with a null value. Reading only amenity_name and attachable_id clears bits 1 and 9,
        // giving 0xFFFFFDFD, so the other nine parameters use their defaults.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key runs its branch again, so the last occurrence wins.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    uuid = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    imageUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    amenityWeight = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    userRating = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    ctaUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    ctaLabel = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    attachableType = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    attachableId = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                10 -> {
                    attachable = nullableAttachableAdapter.fromJson(reader)
                    mask = mask and 0xfffffbff.toInt()
                }
            }
        }
        // endObject must follow the loop so the reader sits past this object before the caller
        // continues.
        reader.endObject()
        val localConstructor: Constructor<Amenity>? = constructorRef
        return if (localConstructor == null) {
            // The lookup lists the eleven field types in constructor order, then the primitive int
            // mask and the marker type that selects the default-argument constructor. Any mismatch
            // fails with NoSuchMethodException.
            val constructor = Amenity::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java,
                Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
                String::class.java, String::class.java, Long::class.javaObjectType,
                Attachable::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = constructor
            // The trailing null fills the marker slot, which serves only to tell this
            // constructor's signature apart.
            constructor.newInstance(uuid, name, description, imageUrl, amenityWeight, userRating,
                    ctaUrl, ctaLabel, attachableType, attachableId, attachable, mask, null)
        } else {
            localConstructor.newInstance(uuid, name, description, imageUrl, amenityWeight,
                    userRating, ctaUrl, ctaLabel, attachableType, attachableId, attachable, mask,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value: Amenity?) {
        // A null instance is rejected. Callers that need to write null wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("amenity_uuid")
        nullableStringAdapter.toJson(writer, value.uuid)
        writer.name("amenity_name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("image_url")
        nullableStringAdapter.toJson(writer, value.imageUrl)
        writer.name("amenity_weight")
        nullableIntAdapter.toJson(writer, value.amenityWeight)
        writer.name("user_rating")
        nullableIntAdapter.toJson(writer, value.userRating)
        writer.name("cta_url")
        nullableStringAdapter.toJson(writer, value.ctaUrl)
        writer.name("cta_label")
        nullableStringAdapter.toJson(writer, value.ctaLabel)
        writer.name("attachable_type")
        nullableStringAdapter.toJson(writer, value.attachableType)
        writer.name("attachable_id")
        nullableLongAdapter.toJson(writer, value.attachableId)
        writer.name("attachable")
        nullableAttachableAdapter.toJson(writer, value.attachable)
        writer.endObject()
    }
}
