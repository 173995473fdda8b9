/*
 * Dagger subcomponent for the delivery screen. Its factory binds the given fragment into the
 * graph, where the router takes it, and inject then fills that fragment.
 */
package com.brilatix.orderahead.modules.delivery.di

import com.brilatix.orderahead.modules.delivery.view.DeliveryFragment
import dagger.BindsInstance
import dagger.Subcomponent

@Subcomponent(modules = [DeliveryModule::class])
interface DeliveryComponent {

    @Subcomponent.Factory
    interface Factory {

        fun create(@BindsInstance fragment: DeliveryFragment): DeliveryComponent
    }

    fun inject(fragment: DeliveryFragment)
}
