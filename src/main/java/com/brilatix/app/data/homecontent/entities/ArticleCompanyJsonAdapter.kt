/*
 * Converts ArticleCompany to and from JSON for Moshi. fromJson reads keys in any order and records
 * which optional keys appeared in a bit mask. It then builds the object through Kotlin's
 * default-argument constructor, so absent keys take their declared defaults. toJson writes the
 * five keys in a fixed order.
 */
package com.brilatix.app.data.homecontent.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [ArticleCompany].
 */
class ArticleCompanyJsonAdapter(moshi: Moshi) : JsonAdapter<ArticleCompany>() {

    /**
     * selectName returns a key's index in this list, or -1 for any other name, so the branches in
     * fromJson must follow this order.
     */
    private val options = JsonReader.Options.of("id", "name", "uuid", "statement_descriptor", "logo_url")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

    @Volatile
    private var constructorRef: Constructor<ArticleCompany>? = null

    override fun fromJson(reader: JsonReader): ArticleCompany {
        var id: Long? = null
        var name: String? = null
        var uuid: String? = null
        var statementDescriptor: String? = null
        var logoUrl: String? = null
        // Bit n set means constructor parameter n takes its default, and each optional key seen
        // clears its bit. With only id and name present, -1 and -3 gives -3. Name keeps the parsed
        // value, even null, and the other three become empty strings.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null id is rejected here; an absent id is rejected when the
                // constructor arguments are built.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask = mask and -3
                }
                2 -> {
                    uuid = nullableStringAdapter.fromJson(reader)
                    mask = mask and -5
                }
                3 -> {
                    statementDescriptor = nullableStringAdapter.fromJson(reader)
                    mask = mask and -9
                }
                4 -> {
                    logoUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and -17
                }
                -1 -> {
                    // Unknown keys are consumed and ignored instead of failing the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // This matches the synthetic constructor Kotlin emits for default arguments: the five
        // properties, then the Int mask, then a marker passed as null.
        val localConstructor = constructorRef ?: ArticleCompany::class.java.getDeclaredConstructor(
            Long::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            name,
            uuid,
            statementDescriptor,
            logoUrl,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: ArticleCompany?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value.uuid)
        writer.name("statement_descriptor")
        nullableStringAdapter.toJson(writer, value.statementDescriptor)
        writer.name("logo_url")
        nullableStringAdapter.toJson(writer, value.logoUrl)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("ArticleCompany").append(')')
    }
}
