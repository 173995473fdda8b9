/*
 * Converts DeviceTokensRequest to and from a JSON object with keys device_token, platform and
 * app_uuid, using one String adapter for all three. fromJson matches keys against the prebuilt
 * options and notes in a bit mask which keys appeared. It then builds the object through the
 * class's defaults constructor, which is found by reflection once and then cached. toJson writes
 * all three keys in a fixed order.
 */
package com.brilatix.app.data.userinfo.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class DeviceTokensRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DeviceTokensRequest>() {
    /**
     * Option indexes 0, 1 and 2 are the when branches in fromJson, so this order must match them.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "device_token",
            "platform",
            "app_uuid",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "deviceToken",
        )

    /**
     * Volatile so a constructor stored by one thread is seen by others; two first calls may each
     * look it up, and either result works.
     */
    @Volatile
    private var constructorRef: Constructor<DeviceTokensRequest>? = null

    override fun toString(): String =
        buildString(41) { append("GeneratedJsonAdapter(").append("DeviceTokensRequest").append(')') }

    override fun fromJson(reader: JsonReader): DeviceTokensRequest {
        var deviceToken: String? = null
        var platform: String? = null
        var appUuid: String? = null
        reader.beginObject()
        // All bits start set, and each key found clears its own bit; the synthetic constructor
        // uses the default for every parameter whose bit stays set. For {"platform":"android"}
        // only bit 1 clears, so deviceToken and appUuid take defaults.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    deviceToken = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    platform = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    appUuid = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown keys are dropped with their values, and a repeated known key
                    // overwrites the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<DeviceTokensRequest>? = this.constructorRef
        return if (localConstructor == null) {
            val constructor = DeviceTokensRequest::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
            constructor.newInstance(deviceToken, platform, appUuid, mask, null)
        } else {
            localConstructor.newInstance(deviceToken, platform, appUuid, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: DeviceTokensRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("device_token")
        nullableStringAdapter.toJson(writer, value.deviceToken)
        writer.name("platform")
        nullableStringAdapter.toJson(writer, value.platform)
        writer.name("app_uuid")
        nullableStringAdapter.toJson(writer, value.appUuid)
        writer.endObject()
    }
}
