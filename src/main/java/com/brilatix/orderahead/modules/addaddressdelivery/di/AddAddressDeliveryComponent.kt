/*
 * Declares a Dagger subcomponent whose factory binds the given fragment instance. The presenter
 * and router bindings from the module can then be injected into that fragment.
 */
package com.brilatix.orderahead.modules.addaddressdelivery.di

import com.brilatix.orderahead.modules.addaddressdelivery.view.AddAddressDeliveryFragment
import dagger.BindsInstance
import dagger.Subcomponent

@Subcomponent(modules = [AddAddressDeliveryModule::class])
interface AddAddressDeliveryComponent {

    fun inject(fragment: AddAddressDeliveryFragment)

    @Subcomponent.Factory
    interface Factory {

        fun create (@BindsInstance fragment: AddAddressDeliveryFragment): AddAddressDeliveryComponent
    }
}
