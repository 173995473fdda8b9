/*
 * Dagger subcomponent that takes the CardFragment as a bound instance when created. It then
 * injects that fragment using CardModule's router and presenter bindings.
 */
package com.brilatix.mobileaccess.modules.card.di

import com.brilatix.mobileaccess.modules.card.view.CardFragment
import dagger.BindsInstance
import dagger.Subcomponent

@Subcomponent(
    modules = [
        CardModule::class
    ]
)
interface CardComponent {

    fun inject(fragment: CardFragment)

    @Subcomponent.Factory
    interface Factory {
        fun create(@BindsInstance fragment: CardFragment): CardComponent
    }
}
