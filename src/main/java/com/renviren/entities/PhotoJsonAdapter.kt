/*
 * Moshi adapter that reads and writes Photo by property name. fromJson matches keys against a
 * precomputed option list and records which fields were present in a bitmask. It then builds the
 * object through Photo's synthetic defaults constructor, which it looks up once by reflection and
 * caches. toJson writes a name for each of the five properties and passes every value, null
 * included, to the matching delegate adapter.
 */
package com.renviren.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class PhotoJsonAdapter(moshi: Moshi) : JsonAdapter<Photo>() {
    private val options: JsonReader.Options
    private val nullableIntAdapter: JsonAdapter<Int?>
    private val nullableStringAdapter: JsonAdapter<String?>
    /**
     * Volatile, so a constructor cached on one thread is visible to others; if two threads race,
     * the lookup simply runs twice.
     */
    @Volatile
    private var constructorRef: Constructor<Photo>? = null

    init {
        // selectName returns each key's index in this list, and that index picks the branch in
        // fromJson.
        options = JsonReader.Options.of("albumId", "id", "thumbnailUrl", "title", "url")
        nullableIntAdapter = moshi.adapter(Int::class.javaObjectType, emptySet(), "albumId")
        nullableStringAdapter = moshi.adapter(String::class.java, emptySet(), "thumbnailUrl")
    }

    override fun fromJson(reader: JsonReader): Photo {
        var albumId: Int? = null
        var id: Int? = null
        var thumbnailUrl: String? = null
        var title: String? = null
        var url: String? = null
        // All bits set means every parameter takes its default, and clearing bit n marks parameter
        // n as supplied. For JSON holding only id and url, bits 1 and 4 are cleared, which leaves
        // 0xffffffed.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null still clears the bit, so the field is set to null
                    // rather than defaulted; both paths end in null here.
                    albumId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    id = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    thumbnailUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reflectively invoke the synthetic defaults constructor.
        var localConstructor = this.constructorRef
        if (localConstructor == null) {
            // Five property types, an Int mask and the marker type make up the shape of the Kotlin
            // defaults constructor.
            localConstructor = Photo::class.java.getDeclaredConstructor(
                /* p0 = */ Int::class.javaObjectType,
                /* p1 = */ Int::class.javaObjectType,
                /* p2 = */ String::class.java,
                /* p3 = */ String::class.java,
                /* p4 = */ String::class.java,
                /* p5 = */ Integer.TYPE,
                /* p6 = */ Util.DEFAULT_CONSTRUCTOR_MARKER
            )

            this.constructorRef = localConstructor
        }
        // The trailing null fills the marker parameter.
        return localConstructor!!.newInstance(
            /* p0 = */ albumId,
            /* p1 = */ id,
            /* p2 = */ thumbnailUrl,
            /* p3 = */ title,
            /* p4 = */ url,
            /* p5 = */ mask0,
            /* p6 = */ null)
    }

    override fun toJson(writer: JsonWriter, value: Photo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("albumId")
        nullableIntAdapter.toJson(writer, value.albumId)
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("thumbnailUrl")
        nullableStringAdapter.toJson(writer, value.thumbnailUrl)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.endObject()
    }

    /**
     * 27 is the exact length of "GeneratedJsonAdapter(Photo)".
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Photo").append(')')
    }
}
