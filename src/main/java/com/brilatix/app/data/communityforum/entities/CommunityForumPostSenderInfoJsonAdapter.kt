/*
 * Converts CommunityForumPostSenderInfo to and from a JSON object with eight snake_case keys. One
 * shared string adapter serves the six text fields and one boolean adapter serves the two flags.
 * When reading, each known key stores its value and clears one bit of a mask. The result is then
 * built through the reflected default-argument constructor, which fills in every field whose bit
 * is still set. Writing emits the same keys in declaration order.
 */
package com.brilatix.app.data.communityforum.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CommunityForumPostSenderInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CommunityForumPostSenderInfo>() {
    /**
     * selectName returns a key's position in this list, and the when branches below are numbered
     * to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uuid", "first_name",
            "last_name", "email", "company_name", "avatar_url", "is_contactable", "is_name_hidden")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "uuid")

    /**
     * The boxed Boolean type lets a JSON null pass through as null instead of failing as a
     * primitive would.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isContactable")

    /**
     * Looked up at most once per adapter in the usual case, then reused. Volatile publishes the
     * cached value to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<CommunityForumPostSenderInfo>? = null

    override fun toString(): String = buildString(50) {
            append("GeneratedJsonAdapter(").append("CommunityForumPostSenderInfo").append(')') }

    override fun fromJson(reader: JsonReader): CommunityForumPostSenderInfo {
        var uuid: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var email: String? = null
        var companyName: String? = null
        var avatarUrl: String? = null
        var isContactable: Boolean? = null
        var isNameHidden: Boolean? = null
        // Bit n stands for parameter n. A set bit tells the constructor to use the Kotlin default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    uuid = nullableStringAdapter.fromJson(reader)
                    // Clears bit 0. A key sent twice just overwrites the local, and clearing the
                    // bit again changes nothing.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    firstName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    lastName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    companyName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    avatarUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    isContactable = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    isNameHidden = nullableBooleanAdapter.fromJson(reader)
                    // Clears bit 7, the highest bit used. So a JSON body with every key present
                    // leaves all bits from 0 to 7 cleared and no defaults applied.
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra server fields
                    // do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter types must match the eight fields in declaration order, then the primitive
        // int mask, then the marker. A mismatch makes getDeclaredConstructor throw
        // NoSuchMethodException.
        val localConstructor: Constructor<CommunityForumPostSenderInfo> = this.constructorRef ?:
                CommunityForumPostSenderInfo::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                        String::class.java, Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The final null fills the marker parameter. Only mask0 decides which defaults apply.
        return localConstructor.newInstance(uuid, firstName, lastName, email, companyName,
                avatarUrl, isContactable, isNameHidden, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: CommunityForumPostSenderInfo?) {
        // Plain adapters refuse null values. Callers wanting null output must use nullSafe.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Flags and text fields are written with their current values, so a false or empty field
        // still appears.
        writer.beginObject()
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value.uuid)
        writer.name("first_name")
        nullableStringAdapter.toJson(writer, value.firstName)
        writer.name("last_name")
        nullableStringAdapter.toJson(writer, value.lastName)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value.email)
        writer.name("company_name")
        nullableStringAdapter.toJson(writer, value.companyName)
        writer.name("avatar_url")
        nullableStringAdapter.toJson(writer, value.avatarUrl)
        writer.name("is_contactable")
        nullableBooleanAdapter.toJson(writer, value.isContactable)
        writer.name("is_name_hidden")
        nullableBooleanAdapter.toJson(writer, value.isNameHidden)
        writer.endObject()
    }
}
