/*
 * Reads and writes MobileAccessCredentialingMetadata as a JSON object with seven snake_case keys.
 * fromJson matches each key against the options table and decodes its value with one of three
 * delegate adapters taken from the Moshi instance. It also records in a bitmask which keys
 * appeared. That mask goes to the data class's default-argument constructor, which is found by
 * reflection and cached, so absent keys take their declared defaults while keys present with null
 * keep null. toJson writes every property back under the same names in a fixed order.
 */
package com.brilatix.app.data.macmanager.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MobileAccessCredentialingMetadataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MobileAccessCredentialingMetadata>() {
    /**
     * Each key's index here is its case number in fromJson, so the order of this list must stay
     * aligned with the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("onboarding_flow_type",
            "request_credentials_message", "show_request_access_button", "access_token",
            "server_name", "config_name", "site_name")

    private val nullableOnboardingFlowTypeAdapter: JsonAdapter<OnboardingFlowType?> =
            moshi.adapter<OnboardingFlowType?>(OnboardingFlowType::class.java, emptySet(),
            "onboardingFlowType")

    /**
     * One String adapter serves all five string properties.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "noCredentialsMessage")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "showRequestAccessButton")

    @Volatile
    private var constructorRef: Constructor<MobileAccessCredentialingMetadata>? = null

    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(").append("MobileAccessCredentialingMetadata").append(')')
    }

    override fun fromJson(reader: JsonReader): MobileAccessCredentialingMetadata {
        var onboardingFlowType: OnboardingFlowType? = null
        var noCredentialsMessage: String? = null
        var showRequestAccessButton: Boolean? = null
        var accessToken: String? = null
        var serverName: String? = null
        var configName: String? = null
        var siteName: String? = null
        // Starts with all bits set. Each key read clears its own bit, from key 0 at bit 0 through
        // key 6 at bit 6. A bit still set tells the constructor to use that parameter's default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    onboardingFlowType = nullableOnboardingFlowTypeAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    noCredentialsMessage = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    // An explicit JSON null still clears bit 2, so the property stays null instead
                    // of taking its false default.
                    showRequestAccessButton = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    accessToken = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    serverName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    configName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    siteName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter types are the seven properties, then the int mask and the
        // default-constructor marker, which is the shape of Kotlin's default-argument constructor.
        val localConstructor: Constructor<MobileAccessCredentialingMetadata> = this.constructorRef ?:
                MobileAccessCredentialingMetadata::class.java.getDeclaredConstructor(OnboardingFlowType::class.java,
                String::class.java, Boolean::class.javaObjectType, String::class.java,
                String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Example: JSON with only site_name gives mask 0xffffffbf, so the other six parameters
        // take their defaults, null apart from false for the button flag; the trailing null fills
        // the marker slot.
        return localConstructor.newInstance(
                onboardingFlowType,
                noCredentialsMessage,
                showRequestAccessButton,
                accessToken,
                serverName,
                configName,
                siteName,
                mask,
                null,
                     )
    }

    /**
     * A null object is rejected instead of being written as JSON null. Null properties are still
     * passed to the delegates, and whether their keys appear then depends on the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: MobileAccessCredentialingMetadata?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("onboarding_flow_type")
        nullableOnboardingFlowTypeAdapter.toJson(writer, value.onboardingFlowType)
        writer.name("request_credentials_message")
        nullableStringAdapter.toJson(writer, value.noCredentialsMessage)
        writer.name("show_request_access_button")
        nullableBooleanAdapter.toJson(writer, value.showRequestAccessButton)
        writer.name("access_token")
        nullableStringAdapter.toJson(writer, value.accessToken)
        writer.name("server_name")
        nullableStringAdapter.toJson(writer, value.serverName)
        writer.name("config_name")
        nullableStringAdapter.toJson(writer, value.configName)
        writer.name("site_name")
        nullableStringAdapter.toJson(writer, value.siteName)
        writer.endObject()
    }
}
