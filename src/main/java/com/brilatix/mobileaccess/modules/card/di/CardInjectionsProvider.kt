/*
 * Exposes the factory from which card subcomponents are created.
 */
package com.brilatix.mobileaccess.modules.card.di

interface CardInjectionsProvider {

    fun cardComponent(): CardComponent.Factory
}
