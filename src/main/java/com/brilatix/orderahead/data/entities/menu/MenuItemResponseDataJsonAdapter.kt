/*
 * Converts MenuItemResponseData to and from a JSON object with "category" and "checksum" keys.
 * fromJson sends each key to its delegate adapter and notes in a two-bit mask which keys were
 * present. It then calls the data class's default-arguments constructor, found once by reflection
 * and cached. toJson writes both keys back in order.
 */
package com.brilatix.orderahead.data.entities.menu

import com.brilatix.orderahead.data.entities.category.Category
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MenuItemResponseDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MenuItemResponseData>() {

    /**
     * Index 0 is "category" and index 1 is "checksum"; the when cases in fromJson depend on this
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "category", "checksum"
    )
    private val nullableCategoryAdapter: JsonAdapter<Category?> = moshi.adapter(
        Category::class.java, emptySet(), "category"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "checksum"
    )

    @Volatile
    private var constructorRef: Constructor<MenuItemResponseData>? = null

    override fun toString(): String {
        return buildString(42) { append("GeneratedJsonAdapter(").append("MenuItemResponseData").append(')') }
    }

    override fun fromJson(reader: JsonReader): MenuItemResponseData {
        var category: Category? = null
        var checksum: String? = null
        // A cleared bit marks a field read from JSON; set bits let the constructor use its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // The bit is cleared even for a JSON null, so an explicit null replaces the
                    // default rather than keeping it.
                    category = nullableCategoryAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    checksum = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
            }
        }
        reader.endObject()
        // Parameters are category, checksum, the int mask and the default-constructor marker; a
        // different constructor shape makes this lookup throw.
        val localConstructor: Constructor<MenuItemResponseData> = constructorRef ?: MenuItemResponseData::class.java.getDeclaredConstructor(
            Category::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // Example: {"checksum":"x"} clears only bit 1, giving mask0 = -1 & ~2 = -3, so category
        // takes its default; an empty object leaves -1 and both default.
        return localConstructor.newInstance(category, checksum, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: MenuItemResponseData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("category")
        nullableCategoryAdapter.toJson(writer, value.category)

        writer.name("checksum")
        nullableStringAdapter.toJson(writer, value.checksum)
        writer.endObject()
    }

}
