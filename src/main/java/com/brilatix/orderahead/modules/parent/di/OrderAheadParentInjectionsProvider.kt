/*
 * Exposes the subcomponent factory so callers can create components themselves.
 */
package com.brilatix.orderahead.modules.parent.di

interface OrderAheadParentInjectionsProvider {
    fun takeOrderAheadParentComponent(): OrderAheadParentComponent.Factory
}
