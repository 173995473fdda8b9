/*
 * Dagger subcomponent that is built through its factory with the fragment bound as an instance,
 * then fills the fragment's injected fields using the module's bindings.
 */
package com.brilatix.zensarix.modules.emergencyoptions.di

import com.brilatix.zensarix.modules.emergencyoptions.view.EmergencyOptionsFragment

import dagger.BindsInstance
import dagger.Subcomponent

@Subcomponent(modules = [EmergencyOptionsModule::class])
interface EmergencyOptionsComponent {

    fun inject(fragment: EmergencyOptionsFragment)

    @Subcomponent.Factory
    interface Factory {
        fun create(@BindsInstance fragment: EmergencyOptionsFragment): EmergencyOptionsComponent
    }
}
