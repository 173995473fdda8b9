/*
 * Lets a host return a card component built for a given fragment.
 */
package com.brilatix.mobileaccess.modules.dallanex.card.di

import com.brilatix.mobileaccess.modules.dallanex.card.view.DallanexCardFragment

interface DallanexCardComponentProvider {

    fun provideDallanexCardComponent(fragment: DallanexCardFragment): DallanexCardComponent

}
