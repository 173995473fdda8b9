/*
 * Exposes the factory that builds the emergency options subcomponent.
 */
package com.brilatix.zensarix.modules.emergencyoptions.di

interface EmergencyOptionsInjectionsProvider {

    fun emergencyOptionsComponent(): EmergencyOptionsComponent.Factory
}
