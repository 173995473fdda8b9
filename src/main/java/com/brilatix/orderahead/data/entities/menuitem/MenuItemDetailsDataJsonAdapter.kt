/*
 * Reads and writes MenuItemDetailsData as a JSON object with "item" and "checksum" keys, handing
 * each value to an adapter taken from the Moshi instance at construction. fromJson gathers the
 * values into locals and tracks which keys appeared in a bitmask. It then builds the object
 * through the class's default-argument constructor, which is found by reflection once and cached.
 */
package com.brilatix.orderahead.data.entities.menuitem

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MenuItemDetailsDataJsonAdapter(moshi: Moshi) : JsonAdapter<MenuItemDetailsData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("item", "checksum")

    private val nullableMenuItemAdapter: JsonAdapter<MenuItem?> =
        moshi.adapter(MenuItem::class.java, emptySet(), "menuItem")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "checksum")

    @Volatile
    private var constructorRef: Constructor<MenuItemDetailsData>? = null
    override fun toString(): String = "GeneratedJsonAdapter(" + "MenuItemDetailsData" + ')'

    override fun fromJson(reader: JsonReader): MenuItemDetailsData {
        var menuItem: MenuItem? = null
        var checksum: String? = null
        // Every bit starts set, and reading a key clears its bit. For a body holding only
        // "checksum" the mask ends as -3, so the constructor falls back to the default for item
        // alone.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys are matched by their index in options. Unknown keys are skipped together with
            // their values, and a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    menuItem = nullableMenuItemAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    checksum = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // The constructor is looked up on the first call and reused afterwards. Concurrent first
        // calls may each perform the lookup before one result is stored.
        var localConstructor = this.constructorRef
        if (localConstructor == null) {
            localConstructor = MenuItemDetailsData::class.java.getDeclaredConstructor(MenuItem::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }
        // An explicit JSON null still clears the bit, so that property receives null rather than
        // its default.
        return localConstructor.newInstance(menuItem, checksum, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: MenuItemDetailsData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("item")
        nullableMenuItemAdapter.toJson(writer, value.menuItem)
        writer.name("checksum")
        nullableStringAdapter.toJson(writer, value.checksum)
        writer.endObject()
    }
}
