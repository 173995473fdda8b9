/*
 * Exposes the Dagger factory that builds a DallanexPinComponent for a fragment.
 */
package com.brilatix.mobileaccess.modules.dallanex.pin.di

interface DallanexPinInjectionsProvider {

    fun dallanexPinComponent(): DallanexPinComponent.Factory
}
