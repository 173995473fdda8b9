/*
 * Maps each onboarding flow constant to the data-layer constant of the same name.
 */
package com.brilatix.entities.macmanager

import com.brilatix.app.data.macmanager.entities.OnboardingFlowType

enum class OnboardingFlowTypeEntity {
    USER_INITIATED,
    ACS_INITIATED;

    fun toDataEntity(): OnboardingFlowType {
        // With no else branch, a new constant won't compile until it is mapped here.
        return when (this) {
            USER_INITIATED -> OnboardingFlowType.USER_INITIATED
            ACS_INITIATED -> OnboardingFlowType.ACS_INITIATED
        }
    }
}
