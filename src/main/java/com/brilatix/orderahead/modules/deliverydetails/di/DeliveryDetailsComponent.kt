/*
 * Dagger subcomponent that injects DeliveryDetailsFragment; its factory binds the fragment
 * instance so bindings in this graph can receive it.
 */
package com.brilatix.orderahead.modules.deliverydetails.di

import com.brilatix.orderahead.modules.deliverydetails.view.DeliveryDetailsFragment

import dagger.BindsInstance
import dagger.Subcomponent

@Subcomponent(modules = [DeliveryDetailsModule::class])
interface DeliveryDetailsComponent {
    fun inject(fragment: DeliveryDetailsFragment)

    @Subcomponent.Factory
    interface Factory {
        fun create(@BindsInstance fragment: DeliveryDetailsFragment): DeliveryDetailsComponent
    }
}
