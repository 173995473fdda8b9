/*
 * Reads and writes the JSON object with "data", "total", "count" and "paging", handing each value
 * to a nested adapter taken from the Moshi instance. fromJson collects the values into locals plus
 * a bitmask of the keys it saw. It then builds the object through the Kotlin default-arguments
 * constructor, which is looked up once and cached.
 */
package com.brilatix.app.data.homecontent.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HomeScreenContentDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HomeScreenContentData>() {
    /**
     * Index order must match the when branches in fromJson: "data" is 0 through "paging" is 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "total", "count",
        "paging")

    private val nullableHomeScreenContentAdapter: JsonAdapter<HomeScreenContent?> =
        moshi.adapter(HomeScreenContent::class.java, emptySet(), "data")

    /**
     * Shared by "total" and "count"; the boxed Integer type lets JSON null become Kotlin null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "total")

    private val nullableHomeScreenContentPagingAdapter: JsonAdapter<HomeScreenContentPaging?> =
        moshi.adapter(HomeScreenContentPaging::class.java, emptySet(), "paging")

    @Volatile
    private var constructorRef: Constructor<HomeScreenContentData>? = null

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("HomeScreenContentData").append(')')
    }

    override fun fromJson(reader: JsonReader): HomeScreenContentData {
        var data: HomeScreenContent? = null
        var total: Int? = null
        var count: Int? = null
        var paging: HomeScreenContentPaging? = null
        // Every bit starts set, meaning use the default; each key read clears its bit, bit 0 for
        // data up to bit 3 for paging. Example: a body with only "data" and "count" leaves
        // 0xFFFFFFFA, so total and paging take their defaults. A key given as JSON null still
        // clears its bit and passes null.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    data = nullableHomeScreenContentAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    total = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    count = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }

                3 -> {
                    paging = nullableHomeScreenContentPagingAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }

                -1 -> {
                    // selectName returned -1 without consuming the unknown name, so the name and
                    // the value are both skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var localConstructor = constructorRef
        if (localConstructor == null) {
            // The extra Int mask and marker parameters select the synthetic constructor that
            // applies defaults for set bits.
            localConstructor = HomeScreenContentData::class.java.getDeclaredConstructor(
                HomeScreenContent::class.java, Int::class.javaObjectType,
                Int::class.javaObjectType,
                HomeScreenContentPaging::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = localConstructor
        }
        return localConstructor.newInstance(data, total, count, paging, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: HomeScreenContentData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableHomeScreenContentAdapter.toJson(writer, value.data)
        writer.name("total")
        nullableIntAdapter.toJson(writer, value.total)
        writer.name("count")
        nullableIntAdapter.toJson(writer, value.count)
        writer.name("paging")
        nullableHomeScreenContentPagingAdapter.toJson(writer, value.paging)
        writer.endObject()
    }
}
