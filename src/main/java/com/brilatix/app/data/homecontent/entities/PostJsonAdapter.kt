/*
 * Reads and writes the Post wrapper, whose only key is data, and hands the nested object to the
 * PostData adapter obtained from Moshi. Reading records in bit 0 of a mask whether data was
 * present. It then builds Post through a cached reflective constructor, which applies the declared
 * default when that bit stays set. Writing always emits the data key.
 */
package com.brilatix.app.data.homecontent.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PostJsonAdapter(moshi: Moshi) : JsonAdapter<Post>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val nullablePostDataAdapter: JsonAdapter<PostData?> = moshi.adapter(PostData::class.java,
            emptySet(), "data")

    @Volatile
    private var constructorRef: Constructor<Post>? = null

    /**
     * A capacity of 26 equals the length of the produced text.
     */
    override fun toString(): String = StringBuilder(26).append("GeneratedJsonAdapter(").append("Post").append(')').toString()

    override fun fromJson(reader: JsonReader): Post? {
        var data: PostData? = null
        // A cleared bit tells the defaults constructor that the property was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    data = nullablePostDataAdapter.fromJson(reader)
                    // Clears bit 0, turning the mask from -1 to -2.
                    mask0 = mask0 and (1L).inv().toInt()
                }
                -1 -> {
                    // Any key besides data is skipped together with its whole value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Resolved once from the PostData type, the Int mask and the marker type, then reused.
        val localConstructor: Constructor<Post> = this.constructorRef ?: Post::class.java.getDeclaredConstructor(PostData::class.java,
                Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(data, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: Post?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullablePostDataAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
