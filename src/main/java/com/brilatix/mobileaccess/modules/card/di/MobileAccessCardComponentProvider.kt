/*
 * Returns a card subcomponent built for the given fragment.
 */
package com.brilatix.mobileaccess.modules.card.di

import com.brilatix.mobileaccess.modules.card.view.CardFragment

interface MobileAccessCardComponentProvider {

    fun provideMobileAccessCardComponent(fragment: CardFragment): CardComponent
}
