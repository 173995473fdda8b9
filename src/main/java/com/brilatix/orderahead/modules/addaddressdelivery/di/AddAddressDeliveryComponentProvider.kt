/*
 * Lets a host hand out this screen's subcomponent for a given fragment, ready for inject.
 */
package com.brilatix.orderahead.modules.addaddressdelivery.di

import com.brilatix.orderahead.modules.addaddressdelivery.view.AddAddressDeliveryFragment

interface AddAddressDeliveryComponentProvider {

    fun provideAddAddressDeliveryComponent(fragment: AddAddressDeliveryFragment): AddAddressDeliveryComponent
}
