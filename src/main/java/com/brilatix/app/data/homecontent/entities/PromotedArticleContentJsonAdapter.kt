/*
 * Converts PromotedArticleContent to and from a JSON object whose single key, contents, holds a
 * list of CategoryInfo handled by a list adapter obtained from Moshi. Reading records in an int
 * mask whether the key appeared. It then passes the value and that mask to the class's
 * defaults-aware constructor, which is found by reflection once and cached in constructorRef.
 */
package com.brilatix.app.data.homecontent.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PromotedArticleContentJsonAdapter(moshi: Moshi) : JsonAdapter<PromotedArticleContent>() {
    private val options: JsonReader.Options = JsonReader.Options.of("contents")

    private val nullableListOfCategoryInfoAdapter: JsonAdapter<List<CategoryInfo>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            CategoryInfo::class.java
        ), emptySet(), "contents"
    )

    /**
     * Volatile so a constructor cached by one thread is seen by others; concurrent first calls may
     * each look it up and store an equal result.
     */
    @Volatile
    private var constructorRef: Constructor<PromotedArticleContent>? = null

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("PromotedArticleContent")
            .append(')')
    }

    override fun fromJson(reader: JsonReader): PromotedArticleContent {
        var contents: List<CategoryInfo>? = null
        // Cleared bits mark fields read from JSON; set bits fall back to constructor defaults
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any key other than contents, and in that case neither the
            // name nor its value has been consumed, so both are skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    contents = nullableListOfCategoryInfoAdapter.fromJson(reader)
                    // Example: {"contents": null} leaves contents null and mask0 at -2, so the
                    // explicit null reaches the object; with no contents key mask0 stays -1 and
                    // the constructor's default is used.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        var localConstructor: Constructor<PromotedArticleContent>? = constructorRef
        if (localConstructor == null) {
            localConstructor = PromotedArticleContent::class.java.getDeclaredConstructor(
                List::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = localConstructor
        }
        // The trailing null fills the marker parameter that the Kotlin defaults constructor
        // requires.
        val instance = localConstructor.newInstance(
            contents,
            mask0,
            null
        )
        return instance
    }

    override fun toJson(writer: JsonWriter, value: PromotedArticleContent?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contents")
        nullableListOfCategoryInfoAdapter.toJson(writer, value.contents)
        writer.endObject()
    }
}
