/*
 * Converts DeviceTokensResponse to and from a JSON object of ten snake_case keys. Three shared
 * adapters cover the field types: Long for id and user_id, Boolean for enabled, and String for the
 * rest. fromJson reads keys in any order and tracks in a bit mask which ones appeared. It then
 * builds the object through the reflective defaults constructor cached in constructorRef. toJson
 * writes every key in the declared order, whatever its value.
 */
package com.brilatix.app.data.userinfo.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class DeviceTokensResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DeviceTokensResponse>() {
    /**
     * Position in this list is the index returned by selectName, and each index from 0 to 9 has a
     * matching branch and mask bit in fromJson, so reordering here requires reordering there.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "device_token",
            "platform",
            "app_uuid",
            "user_id",
            "app_brand",
            "arn",
            "enabled",
            "updated_at",
            "created_at",
        )

    /**
     * The boxed Long type is requested so that JSON null maps to a Kotlin null rather than failing
     * as a primitive would.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(
            Long::class.javaObjectType,
            emptySet(),
            "id",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "deviceToken",
        )

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(
            Boolean::class.javaObjectType,
            emptySet(),
            "enabled",
        )

    /**
     * Cached after the first fromJson; Volatile so other threads see the stored constructor, and a
     * race on first use at worst repeats the reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<DeviceTokensResponse>? = null

    override fun toString(): String =
        buildString(42) { append("GeneratedJsonAdapter(").append("DeviceTokensResponse").append(')') }

    override fun fromJson(reader: JsonReader): DeviceTokensResponse {
        var id: Long? = null
        var deviceToken: String? = null
        var platform: String? = null
        var appUuid: String? = null
        var userId: Long? = null
        var appBrand: String? = null
        var arn: String? = null
        var enabled: Boolean? = null
        var updatedAt: String? = null
        var createdAt: String? = null
        reader.beginObject()
        // The ten low bits stand for the parameters in declaration order. For
        // {"id":5,"enabled":true} bits 0 and 7 clear, leaving the other eight set so those
        // parameters take their defaults.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    deviceToken = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    platform = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    appUuid = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    userId = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    appBrand = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    arn = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    enabled = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    updatedAt = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    createdAt = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                -1 -> {
                    // Keys outside the options list are skipped together with their values, so
                    // extra server fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Read once into a local so the volatile field is not read again between the check and the
        // call.
        val localConstructor: Constructor<DeviceTokensResponse>? = this.constructorRef
        return if (localConstructor == null) {
            // The lookup signature is the ten boxed or reference field types, then the Int mask
            // and the marker type, which is the synthetic constructor Kotlin generates for
            // parameters with defaults.
            val constructor = DeviceTokensResponse::class.java.getDeclaredConstructor(
                Long::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                Long::class.javaObjectType,
                String::class.java,
                String::class.java,
                Boolean::class.javaObjectType,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
            // Arguments follow declaration order, and the trailing null fills the marker
            // parameter.
            constructor.newInstance(
                id,
                deviceToken,
                platform,
                appUuid,
                userId,
                appBrand,
                arn,
                enabled,
                updatedAt,
                createdAt,
                mask,
                null,
            )
        } else {
            localConstructor.newInstance(
                id,
                deviceToken,
                platform,
                appUuid,
                userId,
                appBrand,
                arn,
                enabled,
                updatedAt,
                createdAt,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: DeviceTokensResponse?) {
        // Only a non-null top-level object is accepted; null fields inside it are still passed to
        // their adapters.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each field goes through its adapter even when null, so whether a null key appears in the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        nullableLongAdapter.toJson(writer, value.id)
        writer.name("device_token")
        nullableStringAdapter.toJson(writer, value.deviceToken)
        writer.name("platform")
        nullableStringAdapter.toJson(writer, value.platform)
        writer.name("app_uuid")
        nullableStringAdapter.toJson(writer, value.appUuid)
        writer.name("user_id")
        nullableLongAdapter.toJson(writer, value.userId)
        writer.name("app_brand")
        nullableStringAdapter.toJson(writer, value.appBrand)
        writer.name("arn")
        nullableStringAdapter.toJson(writer, value.arn)
        writer.name("enabled")
        nullableBooleanAdapter.toJson(writer, value.enabled)
        writer.name("updated_at")
        nullableStringAdapter.toJson(writer, value.updatedAt)
        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value.createdAt)
        writer.endObject()
    }
}
