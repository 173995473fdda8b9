/*
 * Implemented by the application context, which the fragment casts to obtain its component.
 */
package com.brilatix.orderahead.modules.delivery.di

import com.brilatix.orderahead.modules.delivery.view.DeliveryFragment

interface DeliveryComponentProvider {

    fun provideDeliveryComponent(fragment: DeliveryFragment) : DeliveryComponent
}
