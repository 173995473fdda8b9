/*
 * Holds one SAML identity provider's settings, including its sign-on and sign-out services, relay
 * state and callback, all nullable. toDataEntity turns it into the data-layer SamlProvider with no
 * checks.
 */
package com.brilatix.entities.sso

import com.brilatix.app.data.sso.entities.SamlProvider
import java.io.Serializable

data class SamlProviderEntity(
        val uuid: String?,
        val name: String?,
        val idpEntityId: String?,
        val singleSignonService: String?,
        val singleSignoutService: String?,
        val createdAt: String?,
        val updatedAt: String?,
        val issuerId: String?,
        val relayState: String?,
        val callbackUri: String?
): Serializable {

    /**
     * Copies each field by name, so a null here stays null in SamlProvider. Unlike the OIDC
     * entity, there is no numeric id to carry over.
     */
    fun toDataEntity() : SamlProvider {
        return SamlProvider (

            uuid = uuid,
            name = name,
            idpEntityId = idpEntityId,
            singleSignonService = singleSignonService,
            singleSignoutService = singleSignoutService,

            createdAt = createdAt,
            updatedAt = updatedAt,
            issuerId = issuerId,

            relayState = relayState,
            callbackUri = callbackUri
        )
    }
}
