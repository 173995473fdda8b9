/*
 * Describes the SSO setup for an email domain: whether SSO is required and which OIDC and SAML
 * providers it offers. toDataEntity converts the whole tree, delegating each provider to its own
 * toDataEntity.
 */
package com.brilatix.entities.sso

import com.brilatix.app.data.sso.entities.SsoDomainProvider
import java.io.Serializable

data class SsoDomainProviderEntity (
    val domain : String?,
    val transactionUuid : String?,
    val ssoRequired: Boolean?,
    val oidcProviders : List<OIDCProviderEntity>?,
    val samlProviders : List<SamlProviderEntity>?
): Serializable {

    fun toDataEntity(): SsoDomainProvider {
        // A null provider list stays null rather than becoming empty. An empty list maps to an
        // empty list, and map keeps the providers' order.
        val oidcProvidersList = oidcProviders?.map { it.toDataEntity() }
        val samlProvidersList = samlProviders?.map { it.toDataEntity() }

        return SsoDomainProvider(
            domain = domain,
            transactionUuid = transactionUuid,
            ssoRequired = ssoRequired,
            oidcProviders = oidcProvidersList,
            samlProviders = samlProvidersList

            )
    }
}
