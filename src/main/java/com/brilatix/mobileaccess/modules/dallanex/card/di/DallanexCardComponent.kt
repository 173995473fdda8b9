/*
 * Dagger subcomponent that injects the card fragment. Its factory binds the fragment instance, so
 * dependencies can receive that same fragment.
 */
package com.brilatix.mobileaccess.modules.dallanex.card.di

import com.brilatix.mobileaccess.modules.dallanex.card.view.DallanexCardFragment
import dagger.BindsInstance
import dagger.Subcomponent

@Subcomponent(modules = [DallanexCardModule::class])
interface DallanexCardComponent {

    fun inject(fragment: DallanexCardFragment)

    @Subcomponent.Factory
    interface Factory {
        fun create(@BindsInstance fragment: DallanexCardFragment): DallanexCardComponent
    }
}
