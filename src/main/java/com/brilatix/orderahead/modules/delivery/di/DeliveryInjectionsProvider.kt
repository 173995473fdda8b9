/*
 * Exposes the factory that builds the delivery screen's Dagger subcomponent.
 */
package com.brilatix.orderahead.modules.delivery.di

interface DeliveryInjectionsProvider {

    fun takeDeliveryComponent(): DeliveryComponent.Factory
}
