/*
 * Returns a pick-up component built for the given fragment.
 */
package com.brilatix.orderahead.modules.pickup.di

import com.brilatix.orderahead.modules.pickup.view.PickUpFragment

interface PickUpComponentProvider {
    fun providePickUpComponent(fragment: PickUpFragment): PickUpComponent
}
