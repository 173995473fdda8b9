/*
 * Converts Addon objects to and from JSON objects with seven snake_case keys, handing each value
 * to an adapter obtained from the supplied Moshi instance. Reading stores the values in locals and
 * uses a bitmask to track which keys appeared. It then builds the Addon through its reflective
 * defaults constructor, so absent keys take Addon's own defaults. Writing emits all seven keys in
 * a fixed order, and the cached constructor is the only state kept between calls.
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

class AddonJsonAdapter(moshi: Moshi) : JsonAdapter<Addon>() {
    /**
     * The name order fixes the indices that selectName returns, and both the when branches and the
     * mask bits in fromJson depend on it: id is index 0 and bit 0, quantity is index 6 and bit 6.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "parent_ids", "display_order", "display_info", "status", "price", "quantity")

    /**
     * The final argument is the property name Moshi uses in its error messages.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "id")

    private val nullableListOfLongAdapter: JsonAdapter<List<Long>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
                    emptySet(), "parentIds")

    /**
     * This one adapter serves display_order, price and quantity, so the name it records is only
     * that of the first.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "displayOrder")

    private val nullableDisplayInfoAdapter: JsonAdapter<DisplayInfo?> =
            moshi.adapter(DisplayInfo::class.java, emptySet(), "displayInfo")

    private val nullableMenuStatusAdapter: JsonAdapter<MenuStatus?> =
            moshi.adapter(MenuStatus::class.java, emptySet(), "status")

    /**
     * Filled on the first fromJson call; volatile makes the stored constructor visible to other
     * threads, though two concurrent first calls may each do the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Addon>? = null

    override fun toString(): String {
        return StringBuilder(27).append("GeneratedJsonAdapter(").append("Addon").append(')').toString()
    }

    override fun fromJson(reader: JsonReader): Addon {
        var result0: Long? = null
        var result1: List<Long>? = null
        var result2: Int? = null
        var result3: DisplayInfo? = null
        var result4: MenuStatus? = null
        var result5: Int? = null
        var result6: Int? = null
        // All bits set means every parameter takes its default, and each key read clears its bit.
        // For example, input with only id and price clears bits 0 and 5, giving 0xffffffde. A key
        // present with a JSON null still clears its bit, so null is passed instead of the default.
        var mask = 0xffffffff.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    result0 = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    result1 = nullableListOfLongAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    result2 = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }

                3 -> {
                    result3 = nullableDisplayInfoAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }

                4 -> {
                    result4 = nullableMenuStatusAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }

                5 -> {
                    result5 = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }

                6 -> {
                    result6 = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        @Suppress("UNCHECKED_CAST")
        var localConstructor = constructorRef
        if (localConstructor == null) {
            // Kotlin's defaults constructor takes the seven values, then the Int mask, then a
            // marker argument, which is why a primitive Int and the marker type follow the field
            // types.
            localConstructor = Addon::class.java.getDeclaredConstructor(
                    Long::class.javaObjectType,
                    List::class.java,
                    Int::class.javaObjectType,
                    DisplayInfo::class.java,
                    MenuStatus::class.java,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = localConstructor
        }
        // The marker argument is passed as null; only its place in the signature matters.
        return localConstructor.newInstance(
                result0,
                result1,
                result2,
                result3,
                result4,
                result5,
                result6,
                mask,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: Addon?) {
        // Null is rejected rather than written, so callers that need null output must wrap this
        // adapter with nullSafe.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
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

        writer.name("quantity")
        nullableIntAdapter.toJson(writer, value.quantity)

        writer.endObject()
    }
}
