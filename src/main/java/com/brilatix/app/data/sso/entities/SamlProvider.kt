/*
 * Holds one SAML provider record decoded from JSON, with every field an optional string that
 * defaults to null. It converts the record to the domain SamlProviderEntity by passing all ten
 * fields by position.
 */
package com.brilatix.app.data.sso.entities

import com.brilatix.entities.sso.SamlProviderEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class SamlProvider(
    @Json(name = "uuid") val uuid: String? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "idp_entity_id") val idpEntityId: String? = null,
    @Json(name = "single_signon_service") val singleSignonService: String? = null,
    @Json(name = "single_signout_service") val singleSignoutService: String? = null,
    @Json(name = "created_at") val createdAt: String? = null,
    @Json(name = "updated_at") val updatedAt: String? = null,
    @Json(name = "issuer_id") val issuerId: String? = null,
    @Json(name = "relay_state") val relayState: String? = null,
    @Json(name = "callback_uri") val callbackUri: String? = null
) : Serializable {
    /**
     * Fields go into SamlProviderEntity's constructor in declared order. All of them are strings,
     * so swapping two here would still compile but would put the values in the wrong places.
     */
    fun toDomainEntity(): SamlProviderEntity = SamlProviderEntity(
            uuid,
            name,
            idpEntityId,
            singleSignonService,
            singleSignoutService,
            createdAt,
            updatedAt,
            issuerId,
            relayState,
            callbackUri
    )
}
