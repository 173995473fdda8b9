/*
 * Lets a host build the parent screen's subcomponent for a given fragment instance.
 */
package com.brilatix.orderahead.modules.parent.di

import com.brilatix.orderahead.modules.parent.view.OrderAheadParentFragment

interface OrderAheadParentComponentProvider {
    fun provideOrderAheadParentComponent(fragment: OrderAheadParentFragment): OrderAheadParentComponent
}
