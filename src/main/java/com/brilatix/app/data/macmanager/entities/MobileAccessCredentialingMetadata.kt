/*
 * Holds credentialing settings read from JSON under snake_case keys and converts them to the
 * domain entity. Every field is nullable, so a missing or null key gives null, except
 * show_request_access_button, which becomes false when the key is absent.
 */
package com.brilatix.app.data.macmanager.entities

import com.brilatix.entities.macmanager.MobileAccessCredentialingEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class MobileAccessCredentialingMetadata(
    @Json(name = "onboarding_flow_type")
    val onboardingFlowType: OnboardingFlowType? = null,
    @Json(name = "request_credentials_message")
    val noCredentialsMessage: String? = null,
    @Json(name = "show_request_access_button")
    val showRequestAccessButton: Boolean? = false,
    @Json(name = "access_token")
    val accessToken: String? = null,
    @Json(name = "server_name")
    val serverName: String? = null,
    @Json(name = "config_name")
    val configName: String? = null,
    @Json(name = "site_name")
    val siteName: String? = null
): Serializable {
    /**
     * Values are passed by position, so their order must match the entity constructor's
     * parameters; a null flow type stays null.
     */
    fun toDomainEntity(): MobileAccessCredentialingEntity =
        MobileAccessCredentialingEntity(
            onboardingFlowType?.toDomainEntity(),
            noCredentialsMessage, showRequestAccessButton,
            accessToken,
            serverName,
            configName,
            siteName
        )
}
