/*
 * Exposes the factory that builds delivery details subcomponents.
 */
package com.brilatix.orderahead.modules.deliverydetails.di

interface DeliveryDetailsInjectionsProvider {
    fun takeDeliveryDetailsComponent(): DeliveryDetailsComponent.Factory
}
