/*
 * Dagger subcomponent for the switch screen. It is created with the fragment bound as an instance
 * and injects that fragment using the bindings from MobileAccessSwitchModule.
 */
package com.brilatix.mobileaccess.modules._switch.di

import com.brilatix.mobileaccess.modules._switch.view.MobileAccessSwitchFragment
import dagger.BindsInstance
import dagger.Subcomponent

@Subcomponent(modules = [MobileAccessSwitchModule::class])
interface MobileAccessSwitchComponent {

    @Subcomponent.Factory
    interface Factory {
        fun create(@BindsInstance fragment: MobileAccessSwitchFragment): MobileAccessSwitchComponent
    }

    fun inject(fragment: MobileAccessSwitchFragment)
}
