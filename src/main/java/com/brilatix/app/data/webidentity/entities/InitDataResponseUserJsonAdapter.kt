/*
 * Converts InitDataResponseUser to and from a JSON object with keys first_name, last_name, email,
 * uuid and company. fromJson reads keys in any order into locals, records which appeared in a bit
 * mask, then builds the object through the class's defaults-aware constructor, found by reflection
 * and cached in constructorRef. toJson writes all five keys in a fixed order, handing strings and
 * the nested company to adapters taken from the Moshi instance.
 */
package com.brilatix.app.data.webidentity.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InitDataResponseUserJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<InitDataResponseUser>() {
    /**
     * Position here fixes the selectName results in fromJson: 0 for first_name through 4 for
     * company, and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("first_name", "last_name",
            "email", "uuid", "company")

    /**
     * One string adapter serves all four string fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "firstName")

    private val nullableInitDataResponseCompanyAdapter:
            JsonAdapter<InitDataResponseCompany?> = moshi.adapter(InitDataResponseCompany::class.java,
            emptySet(), "company")

    @Volatile
    private var constructorRef: Constructor<InitDataResponseUser>? = null

    override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("InitDataResponseUser").append(')') }

    override fun fromJson(reader: JsonReader): InitDataResponseUser? = reader.run {
        var firstName: String? = null
        var lastName: String? = null
        var email: String? = null
        var uuid: String? = null
        var company: InitDataResponseCompany? = null
        // Starts with every bit set; each key read clears its own bit (first_name 0, last_name 1,
        // email 2, uuid 3, company 4), and a bit still set makes the constructor use that
        // parameter's default.
        var mask: Int = -1
        beginObject()
        while (hasNext()) when (selectName(options)) {
            0 -> {
                firstName = nullableStringAdapter.fromJson(reader)
                mask = mask and (0xfffffffeL.toInt())
            }
            1 -> {
                lastName = nullableStringAdapter.fromJson(reader)
                mask = mask and (0xfffffffdL.toInt())
            }
            2 -> {
                email = nullableStringAdapter.fromJson(reader)
                // Example: an object holding only email leaves mask at 0xfffffffb, so the other
                // four parameters take their defaults.
                mask = mask and (0xfffffffbL.toInt())
            }
            3 -> {
                uuid = nullableStringAdapter.fromJson(reader)
                mask = mask and (0xfffffff7L.toInt())
            }
            4 -> {
                company = nullableInitDataResponseCompanyAdapter.fromJson(reader)
                mask = mask and (0xffffffefL.toInt())
            }
            -1 -> {
                // Unknown name, skip it.
                skipName()
                skipValue()
            }
        }
        endObject()
        var result: InitDataResponseUser
        // Matches the extra constructor Kotlin generates for default parameters: the five declared
        // types, then the Int mask and a marker type.
        val localConstructor: Constructor<InitDataResponseUser> = this@InitDataResponseUserJsonAdapter.constructorRef ?: InitDataResponseUser::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                InitDataResponseCompany::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this@InitDataResponseUserJsonAdapter.constructorRef = it }
        // The trailing null fills the marker slot; a key sent as explicit JSON null still clears
        // its bit and passes null.
        result = localConstructor.newInstance(
                firstName,
                lastName,
                email,
                uuid,
                company,
                mask,
                null
                )
        result
    }

    override fun toJson(writer: JsonWriter, value: InitDataResponseUser?) {
        // Null input throws instead of producing JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            writer.name("first_name")
            nullableStringAdapter.toJson(writer, value.firstName)
            writer.name("last_name")
            nullableStringAdapter.toJson(writer, value.lastName)
            writer.name("email")
            nullableStringAdapter.toJson(writer, value.email)
            writer.name("uuid")
            nullableStringAdapter.toJson(writer, value.uuid)
            writer.name("company")
            nullableInitDataResponseCompanyAdapter.toJson(writer, value.company)
            endObject()
        }
    }
}
