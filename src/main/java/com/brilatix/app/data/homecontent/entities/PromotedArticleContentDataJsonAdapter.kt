/*
 * Reads and writes PromotedArticleContentData, handing the object under data to the
 * PromotedArticleContent adapter. Reading tracks the presence of data in bit 0 of a mask and
 * builds the value through a reflectively found constructor, cached after first use. Because data
 * defaults to null, an absent key and an explicit null give the same result. Writing rejects a
 * null value and always emits the data key.
 */
package com.brilatix.app.data.homecontent.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PromotedArticleContentDataJsonAdapter(moshi: Moshi) : JsonAdapter<PromotedArticleContentData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val nullablePromotedArticleContentAdapter: JsonAdapter<PromotedArticleContent?> =
            moshi.adapter(PromotedArticleContent::class.java, emptySet(), "data")

    @Volatile
    private var constructorRef: Constructor<PromotedArticleContentData>? = null

    /**
     * A capacity of 48 is the exact length: the 20-character prefix, two parentheses and the
     * 26-character class name.
     */
    override fun toString(): String =
            StringBuilder(48).append("GeneratedJsonAdapter(").append("PromotedArticleContentData").append(')').toString()

    override fun fromJson(reader: JsonReader): PromotedArticleContentData? {
        var data: PromotedArticleContent? = null
        // A cleared bit tells the defaults constructor that the property was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    data = nullablePromotedArticleContentAdapter.fromJson(reader)
                    // The Int form of the same step: (1).inv() is -2, which clears bit 0.
                    mask0 = mask0 and (1).inv()
                }
                -1 -> {
                    // selectName leaves an unmatched name unconsumed, so it is skipped before its
                    // value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<PromotedArticleContentData> = this.constructorRef ?: PromotedArticleContentData::class.java.getDeclaredConstructor(PromotedArticleContent::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(data, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: PromotedArticleContentData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullablePromotedArticleContentAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
