/*
 * Dagger subcomponent that injects the registration fragment; its factory binds the given fragment
 * instance, so the router can be constructed with that fragment.
 */
package com.brilatix.mobileaccess.modules.dallanex.register.di

import com.brilatix.mobileaccess.modules.dallanex.register.view.DallanexRegisterFragment

import dagger.BindsInstance
import dagger.Subcomponent

@Subcomponent(modules = [DallanexRegisterModule::class])
interface DallanexRegisterComponent {
    fun inject(fragment: DallanexRegisterFragment)

    @Subcomponent.Factory
    interface Factory {
        fun create(@BindsInstance fragment: DallanexRegisterFragment): DallanexRegisterComponent
    }
}
