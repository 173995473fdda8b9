/*
 * Holds one OIDC provider record, with every field nullable, and maps it field by field onto the
 * data-layer OIDCProvider through toDataEntity; Serializable lets instances go through Java
 * serialization.
 */
package com.brilatix.entities.sso

import com.brilatix.app.data.sso.entities.OIDCProvider
import java.io.Serializable

data class OIDCProviderEntity(
    val id: Int?,
    val uuid: String?,
    val name: String?,
    val redirect_uri: String?,
    val issuer: String?,
    val client_id: String?,
    val client_secret: String?,
    val createdAt: String?,
    val updatedAt: String?,
    val callbackUri: String?
) : Serializable {

    /**
     * Passes all ten fields through unchanged, nulls included, with no validation or defaults; a
     * field added to this class is dropped unless it is also wired in here.
     */
    fun toDataEntity() : OIDCProvider {
        return OIDCProvider (
            id = id,
            uuid = uuid,

            name = name,

            redirect_uri = redirect_uri,
            issuer = issuer,
            client_id = client_id,
            client_secret = client_secret,


            createdAt = createdAt,
            updatedAt = updatedAt,
            callbackUri = callbackUri
        )
    }

}
