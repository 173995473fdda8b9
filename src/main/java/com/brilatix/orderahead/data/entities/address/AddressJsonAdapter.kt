/*
 * Converts Address to and from JSON objects for Moshi, using the snake_case keys listed in
 * options. fromJson reads keys in any order into local variables and records which were present in
 * a bit mask. It then builds the Address through its Kotlin defaults constructor, which is found
 * by reflection once and cached. toJson writes all twenty-one keys in a fixed order from the
 * object's properties, and both directions pass each value through one of two nullable adapters
 * taken from the Moshi instance at construction.
 */
package com.brilatix.orderahead.data.entities.address

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddressJsonAdapter(moshi: Moshi) : JsonAdapter<Address>() {
    /**
     * Key order here fixes the indices selectName returns in fromJson, "id" being 0 and
     * "deleted_at" 20, so adding or moving a key means renumbering the when branches and their
     * mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "uuid", "floor",
            "suite", "street_1", "street_2", "street_3", "city",  "state",  "admin_area_1",  "admin_area_2",
            "postal_code",  "country",  "notes",  "owner_type",  "owner_id",  "latitude",  "longitude",  "created_at",
            "updated_at",  "deleted_at" )
    /**
     * Adapters are resolved once per adapter instance; id uses the boxed Long type so a JSON null
     * can be read and written, and every other field shares the String adapter.
     */
    private val nullableLongAdapter: JsonAdapter<Long?>  = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?>  = moshi.adapter(String::class.java,
            emptySet(), "uuid")

    @Volatile
    private var constructorRef: Constructor<Address>? = null

    override fun toString(): String {
        // Capacity 29 is the exact length of the result: 21 characters for
        // "GeneratedJsonAdapter(", 7 for "Address" and 1 for the closing parenthesis.
        val sb = StringBuilder(29)
        sb.append("GeneratedJsonAdapter(").append("Address").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): Address {
        // Each read field clears its bit; the defaults constructor fills in fields whose bit is still set
        var mask = 0xffff_ffff.toInt()
        // An absent key and an explicit JSON null both leave null in these locals; only the mask
        // tells the two cases apart.
        var id: Long? = null
        var uuid: String? = null
        var floor: String? = null
        var suite: String? = null
        var street1: String? = null
        var street2: String? = null
        var street3: String? = null
        var city: String? = null
        var state: String? = null
        var admin_area_1: String? = null
        var admin_area_2: String? = null
        var postal_code: String? = null
        var country: String? = null
        var notes: String? = null
        var owner_type: String? = null
        var owner_id: String? = null
        var latitude: String? = null
        var longitude: String? = null
        var created_at: String? = null
        var updated_at: String? = null
        var deleted_at: String? = null

        reader.beginObject()
        // A key that appears twice is read twice, and the later value replaces the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Each branch clears the bit whose position equals its index, for example city at
                // index 7 clears bit 7 with 0xffff_ff7f; reading only id and city leaves the mask
                // at 0xffff_ff7e.
                0 -> {
                    id = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0xffff_fffe.toInt()
                }
                1 -> {
                    uuid = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffff_fffd.toInt()
                }
                2 -> {
                    floor = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffff_fffb.toInt()
                }
                3 -> {
                    suite = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffff_fff7.toInt()
                }
                4 -> {
                    street1 = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffff_ffef.toInt()
                }
                5 -> {
                    street2 = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffff_ffdf.toInt()
                }
                6 -> {
                    street3 = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffff_ffbf.toInt()
                }
                7 -> {
                    city = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffff_ff7f.toInt()
                }
                8 -> {
                    state = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffff_feff.toInt()
                }
                9 -> {
                    admin_area_1= nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffff_fdff.toInt()
                }
                10 -> {
                    admin_area_2= nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffff_fbff.toInt()
                }
                11 -> {
                    postal_code= nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffff_f7ff.toInt()
                }
                12 -> {
                    country= nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffff_efff.toInt()
                }
                13 -> {
                    notes= nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffff_dfff.toInt()
                }
                14 -> {
                    owner_type= nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffff_bfff.toInt()
                }
                15 -> {
                    owner_id= nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffff_7fff.toInt()
                }
                // Bit positions carry on past 15 into the upper half, so latitude at index 16
                // clears bit 16.
                16 -> {
                    latitude= nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffe_ffff.toInt()
                }
                17 -> {
                    longitude= nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffd_ffff.toInt()
                }
                18 -> {
                    created_at= nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffb_ffff.toInt()
                }
                19 -> {
                    updated_at= nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfff7_ffff.toInt()
                }
                20 -> {
                    deleted_at= nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffef_ffff.toInt()
                }
            }
        }

        // endObject needs every name and value inside the object to be consumed, which the loop
        // ensures by reading or skipping each one.
        reader.endObject()
        // The lookup targets the constructor Kotlin generates for default arguments: the
        // twenty-one property types, then an Int mask and the DefaultConstructorMarker; this list
        // must stay in step with Address's properties or getDeclaredConstructor throws
        // NoSuchMethodException.
        val localConstructor: Constructor<Address> = this.constructorRef ?: Address::class.java.getDeclaredConstructor(
                Long::class.javaObjectType, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        // Arguments go in declaration order, then the mask and null for the marker; each parameter
        // whose bit is still set gets its default, which is null for every property, so an empty
        // JSON object yields an Address with all fields null.
        return localConstructor.newInstance(id, uuid, floor, suite, street1, street2, street3, city, state,
                admin_area_1, admin_area_2, postal_code, country, notes, owner_type, owner_id, latitude,
                longitude, created_at, updated_at, deleted_at, mask, null)
    }

    /**
     * Writes every property under its JSON key in the same order as options; null properties go
     * through the nullable adapters, and whether they appear as null or are dropped depends on the
     * writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: Address?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        nullableLongAdapter.toJson(writer, value.id)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value.uuid)
        writer.name("floor")
        nullableStringAdapter.toJson(writer, value.floor)
        writer.name("suite")
        nullableStringAdapter.toJson(writer, value.suite)
        writer.name("street_1")
        nullableStringAdapter.toJson(writer, value.street1)
        writer.name("street_2")
        nullableStringAdapter.toJson(writer, value.street2)
        writer.name("street_3")
        nullableStringAdapter.toJson(writer, value.street3)
        writer.name("city")
        nullableStringAdapter.toJson(writer, value.city)
        writer.name("state")
        nullableStringAdapter.toJson(writer, value.state)
        writer.name("admin_area_1")
        nullableStringAdapter.toJson(writer, value.adminArea1)
        writer.name("admin_area_2")
        nullableStringAdapter.toJson(writer, value.adminArea2)
        writer.name("postal_code")
        nullableStringAdapter.toJson(writer, value.postalCode)
        writer.name("country")
        nullableStringAdapter.toJson(writer, value.country)
        writer.name("notes")
        nullableStringAdapter.toJson(writer, value.notes)
        writer.name("owner_type")
        nullableStringAdapter.toJson(writer, value.ownerType)
        writer.name("owner_id")
        nullableStringAdapter.toJson(writer, value.ownerId)
        writer.name("latitude")
        nullableStringAdapter.toJson(writer, value.latitude)
        writer.name("longitude")
        nullableStringAdapter.toJson(writer, value.longitude)
        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value.createdAt)
        writer.name("updated_at")
        nullableStringAdapter.toJson(writer, value.updatedAt)
        writer.name("deleted_at")
        nullableStringAdapter.toJson(writer, value.deletedAt)
        writer.endObject()
    }
}
