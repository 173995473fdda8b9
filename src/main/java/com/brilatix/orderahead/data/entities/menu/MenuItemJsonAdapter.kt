/*
 * Converts MenuItem objects to and from JSON objects with Moshi, mapping six snake_case keys to
 * its properties. fromJson reads the object once and passes each known key to a delegate adapter.
 * It records the keys it saw in a bit mask and builds the result through MenuItem's Kotlin
 * default-arguments constructor, so missing keys take their defaults. toJson writes all six keys
 * in a fixed order with the same delegates.
 */
package com.brilatix.orderahead.data.entities.menu

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MenuItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MenuItem>() {

    /**
     * selectName returns a position in this list, so each case in fromJson must match it: "id" is
     * 0 and "price" is 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "parent_ids", "display_order", "display_info", "status", "price"
    )
    /**
     * The "id" and "status" keys share this delegate; nullableIntAdapter likewise serves both
     * "display_order" and "price".
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableListOfStringAdapter: JsonAdapter<List<String?>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.javaObjectType), emptySet(), "parentIds"
    )

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "displayOrder")

    private val nullableMenuItemDisplayInfoAdapter: JsonAdapter<MenuItemDisplayInfo?> = moshi.adapter(
        MenuItemDisplayInfo::class.java, emptySet(), "displayInfo"
    )

    /**
     * Looked up once by reflection and then reused; volatile so a reference stored by one thread
     * is seen by others.
     */
    @Volatile
    private var constructorRef: Constructor<MenuItem>? = null

    override fun toString(): String {
        return buildString(30) { append("GeneratedJsonAdapter(").append("MenuItem").append(')') }
    }

    override fun fromJson(reader: JsonReader): MenuItem {
        var id: String? = null
        var parentIds: List<String?>? = null
        var displayOrder: Int? = null
        var displayInfo: MenuItemDisplayInfo? = null
        var status: String? = null
        var price: Int? = null
        // A cleared bit marks a field read from JSON; set bits let the constructor use its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys not in options give -1, and their whole value is skipped, so extra keys never
            // fail the parse.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null still clears the bit, so the constructor gets null instead of
                    // the property's default; only an absent key keeps the default.
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    parentIds = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    displayOrder = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    displayInfo = nullableMenuItemDisplayInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    price = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
            }
        }
        reader.endObject()
        // Six property types, then the int mask and the default-constructor marker; if MenuItem's
        // constructor differs, getDeclaredConstructor throws NoSuchMethodException.
        val localConstructor: Constructor<MenuItem> = constructorRef ?: MenuItem::class.java.getDeclaredConstructor(
            String::class.javaObjectType, List::class.java, Int::class.javaObjectType, MenuItemDisplayInfo::class.java,
            String::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // Example: JSON with only "id" and "price" clears bits 0 and 5, giving mask0 = -1 & ~1 &
        // ~32 = -34, so the other four properties use defaults.
        return localConstructor.newInstance(
            id, parentIds, displayOrder, displayInfo, status, price, mask0, null
        )
    }

    /**
     * A null value throws instead of writing JSON null; whether null properties show up in the
     * output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: MenuItem?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)

        writer.name("parent_ids")
        nullableListOfStringAdapter.toJson(writer, value.parentIds)

        writer.name("display_order")
        nullableIntAdapter.toJson(writer, value.displayOrder)

        writer.name("display_info")
        nullableMenuItemDisplayInfoAdapter.toJson(writer, value.displayInfo)

        writer.name("status")
        nullableStringAdapter.toJson(writer, value.status)

        writer.name("price")
        nullableIntAdapter.toJson(writer, value.price)
        writer.endObject()
    }
}
