/*
 * Holds one domain's SSO lookup as read from JSON, with the domain, a transaction id, whether SSO
 * is required, and the OIDC and SAML provider lists. Every field may be null and defaults to null,
 * and the whole object can be converted into SsoDomainProviderEntity.
 */
package com.brilatix.app.data.sso.entities

import com.brilatix.entities.sso.SsoDomainProviderEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class SsoDomainProvider(
    @Json(name = "domain")
    val domain: String? = null,

    @Json(name = "transaction_uuid")
    val transactionUuid: String? = null,

    @Json(name = "sso_required")
    val ssoRequired: Boolean? = null,

    @Json(name = "oidc_providers")
    val oidcProviders: List<OIDCProvider>? = null,

    @Json(name = "saml_providers")
    val samlProviders: List<SamlProvider>? = null
) : Serializable {
    /**
     * Scalar fields pass through unchanged and each provider is converted one by one, while a
     * missing list stays null rather than becoming empty.
     */
    fun toDomainEntity(): SsoDomainProviderEntity =
        SsoDomainProviderEntity(
            domain,
            transactionUuid,
            ssoRequired,
            oidcProviders?.map { it.toDomainEntity() },
            samlProviders?.map { it.toDomainEntity() }
        )
}
