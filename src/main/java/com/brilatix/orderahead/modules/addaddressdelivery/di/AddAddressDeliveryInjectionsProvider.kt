/*
 * Exposes the subcomponent factory from which fragment-bound components are created.
 */
package com.brilatix.orderahead.modules.addaddressdelivery.di

interface AddAddressDeliveryInjectionsProvider {

    fun takeAddAddressDeliveryComponent(): AddAddressDeliveryComponent.Factory
}
