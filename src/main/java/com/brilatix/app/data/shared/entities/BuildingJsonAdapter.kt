/*
 * Converts between JSON objects and Building values through Moshi. fromJson matches each key by
 * its index in the options table and stores it in a local. A bit mask records which defaulted
 * fields were present, and Building is then built through the reflective default-argument
 * constructor, which is looked up once and cached in constructorRef. toJson writes all eleven keys
 * in a fixed order. The Long, String? and Theme? delegate adapters are taken from the supplied
 * Moshi once, at construction.
 */
package com.brilatix.app.data.shared.entities

import com.brilatix.app.data.theme.entities.Theme
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION")
class BuildingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Building>() {

    /**
     * selectName returns a key's position in this list, and the when branches in fromJson match on
     * that number, so adding or reordering a name means renumbering those branches.
     */
    private val options = JsonReader.Options.of("id", "uuid", "name", "locale", "image_url", "currency_type", "street_number", "route", "timezone", "__typename", "theme")

    /**
     * Primitive long adapter for id; a JSON null read through it is rejected in fromJson rather
     * than stored.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "buildingId")

    /**
     * Shared by all nine nullable string keys, not only uuid.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "uuid")

    private val nullableThemeAdapter: JsonAdapter<Theme?> = moshi.adapter(Theme::class.java, emptySet(), "theme")

    /**
     * Volatile so a constructor resolved on one thread is seen by others; a race at worst repeats
     * the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Building>? = null

    override fun toString(): String = StringBuilder(30)
            .append("GeneratedJsonAdapter(").append("Building").append(')')
            .toString()

    override fun fromJson(reader: JsonReader): Building {
        var buildingId: Long? = null
        var uuid: String? = null
        var name: String? = null
        var locale: String? = null
        var imageUrl: String? = null
        var currencyType: String? = null
        var streetNumber: String? = null
        var route: String? = null
        var timezone: String? = null
        var typename: String? = null
        var theme: Theme? = null
        // Starts with every bit set, meaning every parameter takes its Kotlin default; each
        // optional string key read clears its own bit (bit n for constructor parameter n), so a
        // key present with JSON null passes null instead of the default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    buildingId = longAdapter.fromJson(reader)
                    // A present but null id fails here; an absent id is caught only when the
                    // constructor arguments are built.
                    if (buildingId == null) {
                        throw Util.unexpectedNull("buildingId", "id", reader)
                    }
                }
                1 -> {
                    uuid = nullableStringAdapter.fromJson(reader)
                    // 0xfffffffd clears bit 1, the uuid parameter; e.g. a body with only id and
                    // name ends with mask0 = 0xfffffffb, so uuid and the other strings take their
                    // defaults.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    locale = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    imageUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    currencyType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    streetNumber = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    route = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    timezone = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    typename = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    theme = nullableThemeAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown keys are consumed, name then value, so the reader stays aligned on
                    // the next pair.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<Building>? = constructorRef
        // The eleven field types plus the Int mask and DefaultConstructorMarker that Kotlin adds
        // for constructors with default arguments; this list must stay in step with Building's
        // parameter list.
        val constructor = localConstructor ?:
        Building::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Theme::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { constructorRef = it }
        return constructor.newInstance(
                if (buildingId == null) {
                    // An absent id raises an error naming both the property and its JSON key.
                    throw Util.missingProperty("buildingId", "id", reader)
                } else {
                    buildingId
                },
                uuid,
                name,
                locale,
                imageUrl,
                currencyType,
                streetNumber,
                route,
                timezone,
                typename,
                theme,
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: Building?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written on each call, in the same order as the options table, with null
        // values handed to the writer as they are.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.buildingId)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value.uuid)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("locale")
        nullableStringAdapter.toJson(writer, value.locale)
        writer.name("image_url")
        nullableStringAdapter.toJson(writer, value.imageUrl)
        writer.name("currency_type")
        nullableStringAdapter.toJson(writer, value.currencyType)
        writer.name("street_number")
        nullableStringAdapter.toJson(writer, value.streetNumber)
        writer.name("route")
        nullableStringAdapter.toJson(writer, value.route)
        writer.name("timezone")
        nullableStringAdapter.toJson(writer, value.timezone)
        writer.name("__typename")
        nullableStringAdapter.toJson(writer, value.typename)
        writer.name("theme")
        nullableThemeAdapter.toJson(writer, value.theme)
        writer.endObject()
    }
}
