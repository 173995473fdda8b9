/*
 * Dagger subcomponent that injects a DallanexPinFragment; its factory binds the fragment instance
 * so DallanexPinRouter can receive it through its constructor.
 */
package com.brilatix.mobileaccess.modules.dallanex.pin.di

import com.brilatix.mobileaccess.modules.dallanex.pin.view.DallanexPinFragment
import dagger.BindsInstance
import dagger.Subcomponent

@Subcomponent(modules = [DallanexPinModule::class])
interface DallanexPinComponent {

    fun inject(fragment: DallanexPinFragment)

    @Subcomponent.Factory
    interface Factory {

        fun create(@BindsInstance fragment: DallanexPinFragment): DallanexPinComponent
    }
}
