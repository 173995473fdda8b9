/*
 * Parses and writes MenuItem as a JSON object with eight snake_case keys, delegating each value to
 * a nullable adapter taken from the Moshi instance when this adapter is created. fromJson holds
 * each property in a local and clears one mask bit per key it meets. After the object ends, it
 * calls the class's default-argument constructor, found by reflection and cached, so that absent
 * keys take their declared defaults. toJson writes every property in a fixed order.
 */
package com.brilatix.orderahead.data.entities.menuitem

import com.brilatix.orderahead.data.entities.MenuStatus
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MenuItemJsonAdapter(moshi: Moshi) : JsonAdapter<MenuItem>() {
    /**
     * The position of each name is the index that selectName returns, so the branches in fromJson
     * and the mask bits must follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options
        .of("id", "parent_ids", "display_order", "display_info", "status", "price", "addons", "addon_groups")

    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

    private val nullableListOfLongAdapter: JsonAdapter<List<Long>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
            emptySet(), "parentIds")

    /**
     * The display order and price are both read and written through this one Int adapter.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "displayOrder")

    private val nullableDisplayInfoAdapter: JsonAdapter<DisplayInfo?> =
        moshi.adapter(DisplayInfo::class.java, emptySet(), "displayInfo")

    private val nullableMenuStatusAdapter: JsonAdapter<MenuStatus?> =
        moshi.adapter(MenuStatus::class.java, emptySet(), "status")

    /**
     * Addons have no declared type, so Moshi's generic adapter yields maps, lists, strings,
     * doubles, booleans or null as the JSON dictates.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> =
        moshi.adapter(Any::class.java, emptySet(), "addons")

    private val nullableListOfAddonGroupAdapter: JsonAdapter<List<AddonGroup>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AddonGroup::class.java),
            emptySet(), "addonGroups")

    @Volatile
    private var constructorRef: Constructor<MenuItem>? = null
    override fun toString(): String = "GeneratedJsonAdapter(" + "MenuItem" + ')'

    override fun fromJson(reader: JsonReader): MenuItem {
        var id: Long? = null
        var parentIds: List<Long>? = null
        var displayOrder: Int? = null
        var displayInfo: DisplayInfo? = null
        var status: MenuStatus? = null
        var price: Int? = null
        var addons: Any? = null
        var addonGroups: List<AddonGroup>? = null
        // Bit n corresponds to options index n. A body with only "id" and "price" clears bits 0
        // and 5, leaving -34, so the other six properties get their defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // An unmatched key returns -1 and its value is skipped. A key seen twice keeps the
            // last value read.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null clears the bit just like a real value, so id becomes null
                    // instead of its default.
                    id = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    parentIds = nullableListOfLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    displayOrder = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    displayInfo = nullableDisplayInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    status = nullableMenuStatusAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    // The price uses the same Int adapter as displayOrder, so a fractional or
                    // out-of-range number fails here as it would there.
                    price = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    addons = nullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    addonGroups = nullableListOfAddonGroupAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
            }
        }
        reader.endObject()
        var localConstructor = this.constructorRef
        // The parameter list is the eight property types followed by the int mask and the marker.
        // A mismatch with the class throws NoSuchMethodException on the first parse.
        if (localConstructor == null) {
            localConstructor = MenuItem::class.java.getDeclaredConstructor(Long::class.javaObjectType,
                List::class.java, Int::class.javaObjectType, DisplayInfo::class.java,
                MenuStatus::class.java, Int::class.javaObjectType, Any::class.java,
                List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }
        // The trailing null fills the marker parameter. The mask tells the constructor which
        // arguments to replace with defaults.
        return localConstructor.newInstance(
            id,
            parentIds,
            displayOrder,
            displayInfo,
            status,
            price,
            addons,
            addonGroups,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: MenuItem?) {
        if (value == null) {
            // Writing a null MenuItem directly throws. Null is only written when this adapter is
            // wrapped with nullSafe.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is emitted in options order. Whether null-valued properties appear in the
        // output depends on the writer's null-serialization setting.
        writer.name("id")
        nullableLongAdapter.toJson(writer, value.id)
        writer.name("parent_ids")
        nullableListOfLongAdapter.toJson(writer, value.parentIds)
        writer.name("display_order")
        nullableIntAdapter.toJson(writer, value.displayOrder)
        writer.name("display_info")
        nullableDisplayInfoAdapter.toJson(writer, value.displayInfo)
        writer.name("status")
        nullableMenuStatusAdapter.toJson(writer, value.status)
        writer.name("price")
        nullableIntAdapter.toJson(writer, value.price)
        writer.name("addons")
        nullableAnyAdapter.toJson(writer, value.addons)
        writer.name("addon_groups")
        nullableListOfAddonGroupAdapter.toJson(writer, value.addonGroups)
        writer.endObject()
    }
}
