/*
 * Exposes the factory that creates card subcomponents.
 */
package com.brilatix.mobileaccess.modules.dallanex.card.di

interface DallanexCardInjectionsProvider {
    fun dallanexCardComponent(): DallanexCardComponent.Factory
}
