/*
 * Carries mobile access credentialing settings and maps them onto
 * MobileAccessCredentialingMetadata. The onboarding flow type goes through its enum mapping, and
 * the other fields are copied unchanged.
 */
package com.brilatix.entities.macmanager

import com.brilatix.app.data.macmanager.entities.MobileAccessCredentialingMetadata
import java.io.Serializable

data class MobileAccessCredentialingEntity(
    val onboardingFlowType: OnboardingFlowTypeEntity?,
    val noCredentialsMessageKey: String?,
    val showRequestAccessButton: Boolean?,
    val accessToken: String?,
    val serverName: String?,
    val configName: String?,
    val siteName: String?
) : Serializable {

    fun toDataEntity(): MobileAccessCredentialingMetadata {
        // The value in noCredentialsMessageKey is passed as noCredentialsMessage without any
        // lookup, and a null onboardingFlowType stays null.
        return MobileAccessCredentialingMetadata(
            onboardingFlowType = onboardingFlowType?.toDataEntity(),
            noCredentialsMessage = noCredentialsMessageKey,
            showRequestAccessButton = showRequestAccessButton,
            accessToken = accessToken,
            serverName = serverName,
            configName = configName,
            siteName = siteName
        )
    }
}
