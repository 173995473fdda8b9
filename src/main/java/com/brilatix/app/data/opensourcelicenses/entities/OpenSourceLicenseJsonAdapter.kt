/*
 * Reads and writes OpenSourceLicense as JSON, using seven keys that map to its fields. fromJson
 * collects each value it finds with a delegate adapter, records which keys appeared in a bitmask,
 * and builds the object through the data class's defaults constructor, so keys that never appeared
 * get their declared defaults. The nested license list is decoded by whatever adapter Moshi
 * supplies for OpenSourceLicenseData. toJson writes the seven keys in a fixed order.
 */
package com.brilatix.app.data.opensourcelicenses.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "DEPRECATION", "UNCHECKED_CAST")
internal class OpenSourceLicenseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OpenSourceLicense>() {
    /**
     * Option indices 0 to 6 follow this order, and each branch in fromJson clears the bit with the
     * same index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("project", "description",
            "version", "url", "developers", "year", "licenses")

    /**
     * One nullable String adapter serves project, description, version, url and year.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "project")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "developers")

    /**
     * The element adapter comes from Moshi's lookup for OpenSourceLicenseData.
     */
    private val nullableListOfOpenSourceLicenseDataAdapter: JsonAdapter<List<OpenSourceLicenseData>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            OpenSourceLicenseData::class.java), emptySet(), "licenses")

    @Volatile
    private var constructorRef: Constructor<OpenSourceLicense>? = null

    override fun toString(): String = "GeneratedJsonAdapter(OpenSourceLicense)"

    override fun fromJson(reader: JsonReader): OpenSourceLicense {
        var project: String? = null
        var description: String? = null
        var version: String? = null
        var url: String? = null
        var developers: List<String>? = null
        var year: String? = null
        var licenses: List<OpenSourceLicenseData>? = null
        // Every bit starts set, meaning the default is used. For example, a JSON object with only
        // project and licenses clears bits 0 and 6 and leaves 0xffffffbe, so the other five fields
        // take their defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that appears twice is decoded twice, and the later value wins.
                0 -> {
                    project = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    version = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    // An explicit JSON null still clears the bit, so the field is set to null
                    // rather than to its default; here both are null anyway.
                    developers = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    year = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    licenses = nullableListOfOpenSourceLicenseDataAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped along with their whole values, so extra fields,
                    // even nested objects, do not fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter types must match the defaults constructor exactly: the seven fields, the
        // Int mask, then the DefaultConstructorMarker. Changing the data class's fields means
        // changing this list and the options together.
        val localConstructor: Constructor<OpenSourceLicense> = this.constructorRef ?:
            OpenSourceLicense::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, String::class.java, List::class.java,
            String::class.java, List::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Arguments go in declaration order, followed by the mask and a null marker.
        return localConstructor.newInstance(
            project,
            description,
            version,
            url,
            developers,
            year,
            licenses,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: OpenSourceLicense?) {
        // A null value is rejected here; nullSafe() wraps the adapter to allow it.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("project")
        nullableStringAdapter.toJson(writer, value.project)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("version")
        nullableStringAdapter.toJson(writer, value.version)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        // The developers list is written by the list adapter, and licenses is written element by
        // element by the nested OpenSourceLicenseData adapter.
        writer.name("developers")
        nullableListOfStringAdapter.toJson(writer, value.developers)
        writer.name("year")
        nullableStringAdapter.toJson(writer, value.year)
        writer.name("licenses")
        nullableListOfOpenSourceLicenseDataAdapter.toJson(writer, value.licenses)
        writer.endObject()
    }
}
