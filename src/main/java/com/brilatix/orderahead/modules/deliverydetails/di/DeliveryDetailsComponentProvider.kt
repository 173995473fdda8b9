/*
 * Supplies the delivery details subcomponent built for a given fragment instance.
 */
package com.brilatix.orderahead.modules.deliverydetails.di

import com.brilatix.orderahead.modules.deliverydetails.view.DeliveryDetailsFragment

interface DeliveryDetailsComponentProvider {
    fun provideDeliveryDetailsComponent(fragment: DeliveryDetailsFragment): DeliveryDetailsComponent
}
