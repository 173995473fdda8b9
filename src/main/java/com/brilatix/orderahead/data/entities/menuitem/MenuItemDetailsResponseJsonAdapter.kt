/*
 * Converts MenuItemDetailsResponse to and from a JSON object whose single "data" key holds a
 * MenuItemDetailsData, which is parsed by the adapter Moshi supplies for that type. fromJson
 * records whether "data" appeared in one mask bit. It then builds the result through the reflected
 * default-argument constructor, cached after the first call.
 */
package com.brilatix.orderahead.data.entities.menuitem

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MenuItemDetailsResponseJsonAdapter(moshi: Moshi) :
        JsonAdapter<MenuItemDetailsResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val nullableMenuItemDetailsDataAdapter:
            JsonAdapter<MenuItemDetailsData?> =
        moshi.adapter(MenuItemDetailsData::class.java, emptySet(), "detailsData")

    @Volatile
    private var constructorRef: Constructor<MenuItemDetailsResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "MenuItemDetailsResponse" + ')'

    override fun fromJson(reader: JsonReader): MenuItemDetailsResponse {
        var itemDetailsData: MenuItemDetailsData? = null
        // Bit 0 stays set when "data" is absent, giving mask -1, so the constructor uses the
        // default for detailsData. When "data" is present the mask becomes -2.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is the only match. Any other key is skipped along with its whole value,
            // including nested objects.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    itemDetailsData = nullableMenuItemDetailsDataAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // If the parameter types here do not match the class's default-argument constructor,
        // getDeclaredConstructor throws NoSuchMethodException on the first parse.
        var localConstructor = this.constructorRef
        if (localConstructor == null) {
            localConstructor =
                MenuItemDetailsResponse::class.java.getDeclaredConstructor(MenuItemDetailsData::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }
        return localConstructor.newInstance(itemDetailsData, mask0, null)
    }

    /**
     * Rejects a null value outright instead of writing JSON null. A null detailsData is still
     * passed to the nested adapter, which writes it as a null value.
     */
    override fun toJson(writer: JsonWriter, value: MenuItemDetailsResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableMenuItemDetailsDataAdapter.toJson(writer, value.detailsData)
        writer.endObject()
    }

}
