/*
 * Converts between an organization's JSON object and the Organization model using Moshi. The
 * constructor asks the given Moshi for one delegate adapter per value type. fromJson and toJson
 * then send each field through the matching delegate, and the config and vertical objects go to
 * their own adapters. fromJson collects fields into locals in any key order and builds
 * Organization only once the object has closed. toJson writes the fields back under the same
 * snake_case keys in a fixed order, and id is the only required field.
 */
package com.brilatix.zensarix.data.organizations.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OrganizationJsonAdapter(moshi: Moshi) : JsonAdapter<Organization>() {
    /**
     * Order matters here: selectName returns the position of the matched key in this list, and the
     * when branches in fromJson use those positions. Inserting or reordering a key therefore means
     * renumbering the branches; for example, "vertical_id" is index 7 and lands in verticalId.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "uuid", "external_id", "app_config_id", "base_url", "owner_type",
        "owner_id", "vertical_id", "payment_gateway_id", "payment_receiver_id",
        "vertical_adapter_id", "enabled", "alt_building_uuid", "created_at",
        "updated_at", "deleted_at", "config", "vertical"
    )

    /**
     * This uses the primitive Long class rather than javaObjectType, matching the non-null id. The
     * trailing argument only names the property in errors Moshi raises while looking up the
     * adapter.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "uuid")
    /**
     * javaObjectType gives the boxed Integer class, so JSON null reads back as Kotlin null. This
     * one instance serves all seven Int? fields.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "appConfigId")
    private val nullableOrganizationConfigAdapter: JsonAdapter<OrganizationConfig?> =
        moshi.adapter(OrganizationConfig::class.java, emptySet(), "config")
    private val nullableOrganizationVerticalAdapter: JsonAdapter<OrganizationVertical?> =
        moshi.adapter(OrganizationVertical::class.java, emptySet(), "vertical")

    override fun toString(): String {
        return "GeneratedJsonAdapter(Organization)"
    }

    override fun fromJson(reader: JsonReader): Organization {
        // A key absent from the JSON leaves its local, and so its property, null. If a key appears
        // twice, the later value overwrites the earlier one.
        var id: Long? = null
        var uuid: String? = null
        var externalId: String? = null
        var appConfigId: Int? = null
        var baseUrl: String? = null
        var ownerType: String? = null
        var ownerId: Int? = null
        var verticalId: Int? = null
        var paymentGatewayId: Int? = null
        var paymentReceiverId: Int? = null
        var verticalAdapterId: Int? = null
        var enabled: Int? = null
        var altBuildingUuid: String? = null
        var createdAt: String? = null
        var updatedAt: String? = null
        var deletedAt: String? = null
        var config: OrganizationConfig? = null
        var vertical: OrganizationVertical? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unrecognised key is consumed together with its whole value, nested
                    // objects included, so the loop stays aligned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for id ends the read with an exception instead of being stored.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> uuid = nullableStringAdapter.fromJson(reader)
                2 -> externalId = nullableStringAdapter.fromJson(reader)
                3 -> appConfigId = nullableIntAdapter.fromJson(reader)
                4 -> baseUrl = nullableStringAdapter.fromJson(reader)
                5 -> ownerType = nullableStringAdapter.fromJson(reader)
                6 -> ownerId = nullableIntAdapter.fromJson(reader)
                7 -> verticalId = nullableIntAdapter.fromJson(reader)
                8 -> paymentGatewayId = nullableIntAdapter.fromJson(reader)
                9 -> paymentReceiverId = nullableIntAdapter.fromJson(reader)
                10 -> verticalAdapterId = nullableIntAdapter.fromJson(reader)
                11 -> enabled = nullableIntAdapter.fromJson(reader)
                12 -> altBuildingUuid = nullableStringAdapter.fromJson(reader)
                13 -> createdAt = nullableStringAdapter.fromJson(reader)
                14 -> updatedAt = nullableStringAdapter.fromJson(reader)
                15 -> deletedAt = nullableStringAdapter.fromJson(reader)
                16 -> config = nullableOrganizationConfigAdapter.fromJson(reader)
                17 -> vertical = nullableOrganizationVerticalAdapter.fromJson(reader)
                else -> {}
            }
        }
        reader.endObject()

        // The missing-key check runs only after endObject, so an object without "id" fails here
        // with an exception naming id, while any other absent key just yields null.
        return Organization(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            uuid = uuid,
            externalId = externalId,
            appConfigId = appConfigId,
            baseUrl = baseUrl,
            ownerType = ownerType,
            ownerId = ownerId,
            verticalId = verticalId,
            paymentGatewayId = paymentGatewayId,
            paymentReceiverId = paymentReceiverId,
            verticalAdapterId = verticalAdapterId,
            enabled = enabled,
            altBuildingUuid = altBuildingUuid,
            createdAt = createdAt,
            updatedAt = updatedAt,
            deletedAt = deletedAt,
            config = config,
            vertical = vertical
        )
    }

    override fun toJson(writer: JsonWriter, value: Organization?) {
        // Null values must be handled by wrapping this adapter with nullSafe(); a direct call with
        // null throws.
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        // Keys go out with the same names fromJson accepts, so the output reads back through it.
        // Whether null fields appear as "key": null or are dropped depends on the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value.uuid)
        writer.name("external_id")
        nullableStringAdapter.toJson(writer, value.externalId)
        writer.name("app_config_id")
        nullableIntAdapter.toJson(writer, value.appConfigId)
        writer.name("base_url")
        nullableStringAdapter.toJson(writer, value.baseUrl)
        writer.name("owner_type")
        nullableStringAdapter.toJson(writer, value.ownerType)
        writer.name("owner_id")
        nullableIntAdapter.toJson(writer, value.ownerId)
        writer.name("vertical_id")
        nullableIntAdapter.toJson(writer, value.verticalId)
        writer.name("payment_gateway_id")
        nullableIntAdapter.toJson(writer, value.paymentGatewayId)
        writer.name("payment_receiver_id")
        nullableIntAdapter.toJson(writer, value.paymentReceiverId)
        writer.name("vertical_adapter_id")
        nullableIntAdapter.toJson(writer, value.verticalAdapterId)
        writer.name("enabled")
        nullableIntAdapter.toJson(writer, value.enabled)
        writer.name("alt_building_uuid")
        nullableStringAdapter.toJson(writer, value.altBuildingUuid)
        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value.createdAt)
        writer.name("updated_at")
        nullableStringAdapter.toJson(writer, value.updatedAt)
        writer.name("deleted_at")
        nullableStringAdapter.toJson(writer, value.deletedAt)
        writer.name("config")
        nullableOrganizationConfigAdapter.toJson(writer, value.config)
        writer.name("vertical")
        nullableOrganizationVerticalAdapter.toJson(writer, value.vertical)
        writer.endObject()
    }
}
