/*
 * Converts a Trait to and from a JSON object with Moshi, mapping snake_case keys such as
 * max_version and company_types onto the Kotlin properties. fromJson reads keys in any order into
 * locals and records in an int mask which optional keys appeared. It then builds the object
 * through Trait's default-argument constructor, so absent keys keep their declared defaults.
 * toJson writes all sixteen keys back in a fixed order. Both directions use the same delegate
 * adapters, created once from the Moshi instance passed in.
 */
package com.brilatix.app.data.traits.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraitJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Trait>() {
    /**
     * Order matters here: selectName returns a key's position in this list, and both the when
     * branches in fromJson and the mask bits are numbered by that position. Inserting a key means
     * renumbering both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uuid", "type",
            "name", "url", "icon", "text", "_type", "modal", "order", "route", "vertical",
            "max_version", "min_version", "utility_name", "app_instance_uuid", "company_types")

    /**
     * This is the only non-null delegate, so a JSON null under uuid is rejected rather than
     * stored.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "uuid")

    /**
     * One instance serves every nullable string property, for both reading and writing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "type")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "modal")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "order")

    /**
     * Reads and writes the company_types array that fills companyNames.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "companyNames")

    /**
     * Holds the reflective constructor, looked up on the first fromJson call. Concurrent first
     * calls may each look it up and store an equivalent value, and the volatile makes a stored one
     * visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<Trait>? = null

    /**
     * The capacity 27 is the exact length of "GeneratedJsonAdapter(Trait)": 21 + 5 + 1.
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Trait").append(')')
    }

    /**
     * Values are collected into nullable locals, and the object is only created after the closing
     * brace, so keys may arrive in any order.
     */
    override fun fromJson(reader: JsonReader): Trait? {
        var uuid: String? = null
        var type: String? = null
        var name: String? = null
        var url: String? = null
        var icon: String? = null
        var text: String? = null
        var _type: String? = null
        var modal: Boolean? = null
        var order: Int? = null
        var route: String? = null
        var vertical: String? = null
        var maxVersion: String? = null
        var minVersion: String? = null
        var utilityName: String? = null
        var appInstanceUuid: String? = null
        var companyNames: List<String>? = null
        // The mask starts with all bits set. Each recognised optional key clears the bit at its
        // index, and a bit still set tells the constructor to use that parameter's default. For
        // example, a body with only name and order gives -1 & 0xfffffffb & 0xfffffeff: bits 2 and
        // 8 are cleared, so every other optional property takes its default.
        var mask = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is dropped together with its whole value, nested objects or
                    // arrays included, so extra fields do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null fails here at once, while an absent uuid is caught later
                    // when the constructor arguments are built. This branch leaves the mask
                    // untouched.
                    uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid", reader)
                }
                1 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the value is JSON null. An explicit null
                    // therefore replaces the default, while a missing key keeps it.
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    icon = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    text = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    _type = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    modal = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    order = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    route = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                10 -> {
                    vertical = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffbff.toInt()
                }
                11 -> {
                    maxVersion = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffff7ff.toInt()
                }
                12 -> {
                    minVersion = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffefff.toInt()
                }
                13 -> {
                    utilityName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffdfff.toInt()
                }
                14 -> {
                    appInstanceUuid = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffbfff.toInt()
                }
                15 -> {
                    companyNames = nullableListOfStringAdapter.fromJson(reader)
                    mask = mask and 0xffff7fff.toInt()
                }
            }
        }

        reader.endObject()

        // This parameter list must match Trait's default-argument constructor exactly: the sixteen
        // property types in declaration order, then the int mask and the marker. Any mismatch
        // makes getDeclaredConstructor throw NoSuchMethodException on the first parse.
        val localConstructor = constructorRef ?: Trait::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaObjectType,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }

        // The uuid check runs here, only after the whole object has been consumed. The trailing
        // null fills the marker slot.
        return localConstructor.newInstance(
                uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
                type,
                name,
                url,
                icon,
                text,
                _type,
                modal,
                order,
                route,
                vertical,
                maxVersion,
                minVersion,
                utilityName,
                appInstanceUuid,
                companyNames,
                mask,
                null
        )
    }

    /**
     * Every property is written under its JSON key, in the same order as options. Null values are
     * still handed to the delegates, so the writer's own null setting decides whether they appear.
     */
    override fun toJson(writer: JsonWriter, value: Trait?) {
        // A top-level null is refused here; callers that may hold null wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("uuid")
        stringAdapter.toJson(writer, value.uuid)

        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)

        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)

        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)

        writer.name("icon")
        nullableStringAdapter.toJson(writer, value.icon)

        writer.name("text")
        nullableStringAdapter.toJson(writer, value.text)

        writer.name("_type")
        nullableStringAdapter.toJson(writer, value._type)

        writer.name("modal")
        nullableBooleanAdapter.toJson(writer, value.modal)

        writer.name("order")
        nullableIntAdapter.toJson(writer, value.order)

        writer.name("route")
        nullableStringAdapter.toJson(writer, value.route)

        writer.name("vertical")
        nullableStringAdapter.toJson(writer, value.vertical)

        writer.name("max_version")
        nullableStringAdapter.toJson(writer, value.maxVersion)

        writer.name("min_version")
        nullableStringAdapter.toJson(writer, value.minVersion)

        writer.name("utility_name")
        nullableStringAdapter.toJson(writer, value.utilityName)

        writer.name("app_instance_uuid")
        nullableStringAdapter.toJson(writer, value.appInstanceUuid)

        writer.name("company_types")
        // The companyNames property goes out under the key company_types, mirroring how fromJson
        // reads it.
        nullableListOfStringAdapter.toJson(writer, value.companyNames)

        writer.endObject()
    }
}
