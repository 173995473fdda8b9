/*
 * Reads and writes AddonGroup as a JSON object with Moshi, taking one sub-adapter per property
 * type from the Moshi instance when the adapter is built. fromJson matches each key against a
 * fixed name table and records in a bit mask which fields appeared. It then builds the object
 * through the Kotlin default-arguments constructor, which it finds by reflection and caches.
 * toJson writes all ten keys in the same fixed order. Nested add-ons go through the Addon list
 * adapter.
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

/**
 * Sub-adapters are looked up once, here. A Moshi that cannot supply DisplayInfo, MenuStatus or
 * Addon adapters therefore fails at construction, not while parsing.
 */
class AddonGroupJsonAdapter(moshi: Moshi):
    JsonAdapter<AddonGroup>() {
        /**
         * The position of each name is the number selectName returns, so this order must match the
         * when branches in fromJson and the mask bits.
         */
        private val options: JsonReader.Options = JsonReader.Options.of("id",
                "display_order",
                "display_info",
                "status",
                "min_selections",
                "max_selections",
                "required",
                "order_types",
                "addons",
                "addon_groups")

        /**
         * javaObjectType asks for boxed java.lang.Long so that a JSON null can be read. The last
         * argument only names the field in error messages.
         */
        private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(), "id")

        /**
         * This adapter is shared by displayOrder, orderTypes and addonGroups. Moshi's Object
         * adapter yields maps, lists, strings, doubles, booleans or null, so a number arrives as a
         * Double.
         */
        private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter<Any?>(Any::class.java, emptySet(),
                "displayOrder")

        private val nullableDisplayInfoAdapter: JsonAdapter<DisplayInfo?> =
                moshi.adapter<DisplayInfo?>(DisplayInfo::class.java, emptySet(), "displayInfo")

        private val nullableMenuStatusAdapter: JsonAdapter<MenuStatus?> =
                moshi.adapter<MenuStatus?>(MenuStatus::class.java, emptySet(), "status")

        /**
         * One adapter serves both min_selections and max_selections.
         */
        private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), 
                "minSelections")

        private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
                emptySet(), "required")

        /**
         * The parameterized List<Addon> type makes each element be read with Addon's own adapter.
         */
        private val nullableListOfAddonAdapter: JsonAdapter<List<Addon>?> = moshi.adapter<List<Addon>?>(
                Types.newParameterizedType(List::class.java, Addon::class.java), emptySet(), "addons")

        /**
         * Caches the reflective constructor lookup. Volatile makes a stored value visible to other
         * threads, and a race at worst repeats the lookup with the same result.
         */
        @Volatile
        private var constructorRef: Constructor<AddonGroup>? = null

        override fun fromJson(reader: JsonReader): AddonGroup {
            var id: Long? = null
            var displayOrder: Any? = null
            var displayInfo: DisplayInfo? = null
            var status: MenuStatus? = null
            var minSelections: Int? = null
            var maxSelections: Int? = null
            var required: Boolean? = null
            var orderTypes: Any? = null
            var addons: List<Addon>? = null
            var addonGroups: Any? = null
            // With all bits set, every parameter takes its default. Each key read clears its own
            // bit, from bit 0 for id up to bit 9 for addon_groups.
            var mask0 = -1
            reader.beginObject()
            // A repeated key overwrites the earlier value, and its bit is already clear.
            while (reader.hasNext()) {
                // selectName returns the key's index in options, or -1 for any name not in the
                // table.
                when (reader.selectName(options)) {
                    0 -> {
                        // An explicit JSON null still clears the bit. It gives null, just as an
                        // absent key would, because every default here is null.
                        id = nullableLongAdapter.fromJson(reader)
                        mask0 = mask0 and 0xfffffffe.toInt()
                    }
                    1 -> {
                        displayOrder = nullableAnyAdapter.fromJson(reader)
                        mask0 = mask0 and 0xfffffffd.toInt()
                    }
                    2 -> {
                        displayInfo = nullableDisplayInfoAdapter.fromJson(reader)
                        mask0 = mask0 and 0xfffffffb.toInt()
                    }
                    3 -> {
                        status = nullableMenuStatusAdapter.fromJson(reader)
                        mask0 = mask0 and 0xfffffff7.toInt()
                    }
                    4 -> {
                        minSelections = nullableIntAdapter.fromJson(reader)
                        mask0 = mask0 and 0xffffffef.toInt()
                    }
                    5 -> {
                        maxSelections = nullableIntAdapter.fromJson(reader)
                        mask0 = mask0 and 0xffffffdf.toInt()
                    }
                    6 -> {
                        required = nullableBooleanAdapter.fromJson(reader)
                        mask0 = mask0 and 0xffffffbf.toInt()
                    }
                    7 -> {
                        orderTypes = nullableAnyAdapter.fromJson(reader)
                        mask0 = mask0 and 0xffffff7f.toInt()
                    }
                    8 -> {
                        addons = nullableListOfAddonAdapter.fromJson(reader)
                        // Example: if only id and addons appear, mask0 ends as 0xfffffefe, with
                        // bits 0 and 8 cleared.
                        mask0 = mask0 and 0xfffffeff.toInt()
                    }
                    9 -> {
                        addonGroups = nullableAnyAdapter.fromJson(reader)
                        mask0 = mask0 and 0xfffffdff.toInt()
                    }
                    -1 -> {
                        // Unknown name, skip it.
                        reader.skipName()
                        reader.skipValue()
                    }
                }
            }
            // Consumes the closing brace, so the reader is left positioned after this object.
            reader.endObject()
            // Cleared mask bits mark the fields read; the rest take their defaults.
            val localConstructor: Constructor<AddonGroup> = this.constructorRef
                    ?: AddonGroup::class.java.getDeclaredConstructor(Long::class.javaObjectType,
                    Any::class.java, DisplayInfo::class.java, MenuStatus::class.java,
                    Int::class.javaObjectType, Int::class.javaObjectType, Boolean::class.javaObjectType,
                    Any::class.java, List::class.java, Any::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments follow the declared property order, then the mask, then null for the
            // marker parameter. For each bit i still set, the constructor ignores the passed value
            // and uses the default for parameter i.
            return localConstructor.newInstance(
                    id,
                    displayOrder,
                    displayInfo,
                    status,
                    minSelections,
                    maxSelections,
                    required,
                    orderTypes,
                    addons,
                    addonGroups,
                    mask0,
                    null
            )
        }

        /**
         * A null value is rejected rather than written. Callers that need null must wrap the
         * adapter.
         */
        override fun toJson(writer: JsonWriter, value: AddonGroup?) {
            if (value == null) {
                throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
            }
            // Keys are written in the same order as options, each through the sub-adapter used for
            // reading, so the output parses back with the same names.
            writer.beginObject()
            writer.name("id")
            nullableLongAdapter.toJson(writer, value.id)
            writer.name("display_order")
            nullableAnyAdapter.toJson(writer, value.displayOrder)
            writer.name("display_info")
            nullableDisplayInfoAdapter.toJson(writer, value.displayInfo)
            writer.name("status")
            nullableMenuStatusAdapter.toJson(writer, value.status)
            writer.name("min_selections")
            nullableIntAdapter.toJson(writer, value.minSelections)
            writer.name("max_selections")
            nullableIntAdapter.toJson(writer, value.maxSelections)
            writer.name("required")
            nullableBooleanAdapter.toJson(writer, value.required)
            writer.name("order_types")
            nullableAnyAdapter.toJson(writer, value.orderTypes)
            // Each Addon in the list is written by Addon's own adapter.
            writer.name("addons")
            nullableListOfAddonAdapter.toJson(writer, value.addons)
            writer.name("addon_groups")
            nullableAnyAdapter.toJson(writer, value.addonGroups)
            writer.endObject()
        }

        /**
         * Only names the adapter and its target type, for use in logs and error text.
         */
        override fun toString(): String = buildString(32) {
            append("GeneratedJsonAdapter(").append("AddonGroup").append(')')
        }
    }
