/*
 * Defines the two onboarding flow types, each carrying its own name as a string, and maps each one
 * to the domain constant of the same name.
 */
package com.brilatix.app.data.macmanager.entities

import com.brilatix.entities.macmanager.OnboardingFlowTypeEntity

enum class OnboardingFlowType(
    val initiatedType: String
) {
    USER_INITIATED("USER_INITIATED"),
    ACS_INITIATED("ACS_INITIATED");

    /**
     * The when is exhaustive, so adding a constant won't compile until it is mapped here.
     */
    fun toDomainEntity(): OnboardingFlowTypeEntity =
        when(this) {
            USER_INITIATED -> OnboardingFlowTypeEntity.USER_INITIATED
            ACS_INITIATED -> OnboardingFlowTypeEntity.ACS_INITIATED
        }
}
