package com.brilatix.mobileaccess.modules.card.di

/**
 * Exposes the factory that builds a CardComponent per fragment.
 */
internal interface CardInjectionsProvider {

    fun cardComponent(): CardComponent.Factory
}
