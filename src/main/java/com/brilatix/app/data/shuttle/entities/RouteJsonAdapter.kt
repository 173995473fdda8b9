/*
 * Converts Route objects to and from JSON objects with Moshi, in the same steps as
 * PathJsonAdapter. Known keys go to child adapters and clear mask bits, and the Route is built
 * through its cached defaults constructor. Nested paths are read and written through the adapter
 * Moshi supplies for Path.
 */
package com.brilatix.app.data.shuttle.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for `Route`.
 */
@Suppress(
    "DEPRECATION",
    "ArrayInDataClass",
    "UnnecessaryParentheses",
)
public class RouteJsonAdapter(moshi: Moshi) : JsonAdapter<Route>() {
    /**
     * The order must match the when indices in fromJson: 0 is paths and 4 is status.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("paths", "id", "name",
            "description", "status")

    /**
     * Each element of paths is handed to the adapter Moshi provides for Path.
     */
    private val nullableListOfPathAdapter: JsonAdapter<List<Path>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Path::class.java), emptySet(),
            "paths")

    /**
     * Shared by id, name and description.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "id")

    /**
     * Boxed Int type, so a JSON null status is accepted and stored as null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "status")

    @Volatile
    private var constructorRef: Constructor<Route>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Route)"

    public override fun fromJson(reader: JsonReader): Route {
        var paths: List<Path>? = null
        var id: String? = null
        var name: String? = null
        var description: String? = null
        var status: Int? = null
        // Bits 0 to 4 stand for paths through status. A bit that is still set tells the
        // constructor to use that parameter's default, which is null for all five.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    paths = nullableListOfPathAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    status = nullableIntAdapter.fromJson(reader)
                    // Example: JSON with only name and status clears bits 2 and 4, since
                    // 0xfffffffb and 0xffffffef leaves 0xffffffeb, so paths, id and description
                    // take their defaults.
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes a nested object or array whole, so the loop resumes at
                    // the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor = constructorRef
        return if (localConstructor == null) {
            // The parameter types must match Route's defaults constructor: five property types,
            // the int mask and the marker. Both newInstance calls pass their arguments in this
            // order, with null for the marker.
            val constructorLocal = Route::class.java.getDeclaredConstructor(List::class.java,
                    String::class.java, String::class.java, String::class.java, Int::class.javaObjectType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = constructorLocal
            constructorLocal.newInstance(
                    paths,
                    id,
                    name,
                    description,
                    status,
                    mask0,
                    null
                )
        } else {
            localConstructor.newInstance(
                    paths,
                    id,
                    name,
                    description,
                    status,
                    mask0,
                    null
                )
        }
    }

    public override fun toJson(writer: JsonWriter, value: Route?) {
        // Null input throws rather than being written as JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("paths")
        nullableListOfPathAdapter.toJson(writer, value.paths)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("status")
        nullableIntAdapter.toJson(writer, value.status)
        writer.endObject()
    }
}
