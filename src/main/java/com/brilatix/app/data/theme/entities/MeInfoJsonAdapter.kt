/*
 * Reads and writes MeInfo as JSON through Moshi. fromJson collects each key into a local variable
 * and clears a bit in a mask for each key with a default that was present. It then calls MeInfo's
 * synthetic default-arguments constructor by reflection, so absent keys get their Kotlin defaults
 * and explicit nulls are kept. toJson writes all twelve keys in a fixed order. Both directions
 * share the per-type adapters built once in the constructor, and the cached constructor is the
 * only state that changes between calls.
 */
package com.brilatix.app.data.theme.entities

import com.brilatix.app.data.shared.entities.Building
import com.brilatix.app.data.shared.entities.Company
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class MeInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MeInfo>() {

    /**
     * selectName returns a key's position in this list, and that position is the branch taken in
     * fromJson. Reordering or inserting names without renumbering the when branches would put
     * values into the wrong properties.
     */
    private val options = JsonReader.Options.of(
        "id",
        "uuid",
        "email",
        "first_name",
        "last_name",
        "hid_user_id",
        "stripe_customer_id",
        "confirmed",
        "avatar_url",
        "default_building_id",
        "company",
        "buildings"
    )

    /**
     * The last argument only names the property in error messages. id uses the primitive Long
     * adapter because it must be non-null. The other properties use boxed types so their adapters
     * can return JSON null.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "myId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "uuid")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "hidUserIdval")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "confirmedval")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "defaultBuildingId")

    private val nullableCompanyAdapter: JsonAdapter<Company?> = moshi.adapter(Company::class.java, emptySet(), "company")

    private val nullableListOfBuildingAdapter = moshi.adapter<List<Building>?>(
        Types.newParameterizedType(List::class.java, Building::class.java),
        emptySet(),
        "buildings"
    )


    /**
     * Starts empty. It is filled on the first decode and reused afterwards, so the reflective
     * lookup is normally done once.
     */
    @Volatile
    private var constructorRef: Constructor<MeInfo>? = null

    /**
     * A capacity of 28 fits the result exactly: "GeneratedJsonAdapter(" is 21 characters, "MeInfo"
     * is 6 and ")" is 1.
     */
    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("MeInfo").append(')')
    }

    /**
     * Every local starts as null, so a null after the loop cannot tell you whether the key was
     * missing or was sent as null. The mask records which of the two happened.
     */
    override fun fromJson(reader: JsonReader): MeInfo {
        var myId: Long? = null
        var uuid: String? = null
        var email: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var hidUserIdval: Int? = null
        var stripeCustomerUserId: String? = null
        var confirmedval: Boolean? = null
        var avatarUrl: String? = null
        var defaultBuildingId: Long? = null
        var company: Company? = null
        var buildings: List<Building>? = null

        // A cleared bit tells the synthetic constructor that the value was present in the JSON
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // id has no default and cannot be null. An explicit JSON null fails here, and a
                // missing key fails later at construction.
                0 -> myId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("myId", "id", reader)
                1 -> {
                    uuid = nullableStringAdapter.fromJson(reader)
                    // Bit n matches constructor parameter n. For example, {"id":5,"email":null}
                    // clears only 0x4, so email is null while uuid still gets its default "".
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    firstName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    lastName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    hidUserIdval = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    stripeCustomerUserId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    confirmedval = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    avatarUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    defaultBuildingId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                // No bit is cleared for company (0x400) or for id (bit 0). Neither parameter has a
                // default, so the synthetic constructor takes the passed value whatever the mask
                // says, and a missing company arrives as null.
                10 -> {
                    company = nullableCompanyAdapter.fromJson(reader)
                }
                11 -> {
                    buildings = nullableListOfBuildingAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The parameter list is MeInfo's twelve property types plus the Int mask and the
        // default-constructor marker, in declaration order. Any change to MeInfo's constructor
        // must be matched here and in newInstance.
        val localConstructor = constructorRef
            ?: MeInfo::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                Boolean::class.javaObjectType,
                String::class.java,
                Long::class.javaObjectType,
                Company::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }

        // The marker slot is passed as null. The mask decides, parameter by parameter, whether the
        // argument or the Kotlin default is used.
        val instance = localConstructor.newInstance(
            myId ?: throw Util.missingProperty("myId", "id", reader),
            uuid,
            email,
            firstName,
            lastName,
            hidUserIdval,
            stripeCustomerUserId,
            confirmedval,
            avatarUrl,
            defaultBuildingId,
            company,
            buildings,
            mask0,
            null,
        )
        return instance
    }

    /**
     * A null MeInfo is rejected. Nullable properties go through the nullable adapters, so null
     * fields are handed to the writer as JSON nulls.
     */
    override fun toJson(writer: JsonWriter, value: MeInfo?) {
        if (value == null)
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")

        // Keys are written in the same order as the options list, using the JSON names rather than
        // the Kotlin property names.
        writer.beginObject()
        // myId
        writer.name("id")
        longAdapter.toJson(writer, value.myId)

        // uuid
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value.uuid)

        // email
        writer.name("email")
        nullableStringAdapter.toJson(writer, value.email)

        // firstName
        writer.name("first_name")
        nullableStringAdapter.toJson(writer, value.firstName)

        // lastName
        writer.name("last_name")
        nullableStringAdapter.toJson(writer, value.lastName)

        // hidUserIdval
        writer.name("hid_user_id")
        nullableIntAdapter.toJson(writer, value.hidUserIdval)

        // stripeCustomerId
        writer.name("stripe_customer_id")
        nullableStringAdapter.toJson(writer, value.stripeCustomerId)

        // confirmedval
        writer.name("confirmed")
        nullableBooleanAdapter.toJson(writer, value.confirmedval)

        // avatarUrl
        writer.name("avatar_url")
        nullableStringAdapter.toJson(writer, value.avatarUrl)

        // defaultBuildingId
        writer.name("default_building_id")
        nullableLongAdapter.toJson(writer, value.defaultBuildingId)

        // company
        writer.name("company")
        nullableCompanyAdapter.toJson(writer, value.company)

        // buildings
        writer.name("buildings")
        nullableListOfBuildingAdapter.toJson(writer, value.buildings)

        writer.endObject()
    }

}
