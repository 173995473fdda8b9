/*
 * Exposes the factory from which pick-up components are created.
 */
package com.brilatix.orderahead.modules.pickup.di

interface PickUpInjectionsProvider {
    fun takePickUpComponent(): PickUpComponent.Factory
}
