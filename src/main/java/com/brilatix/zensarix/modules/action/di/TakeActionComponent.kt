/*
 * Dagger subcomponent whose factory binds the TakeActionFragment instance so the bindings in
 * TakeActionModule can use it, and then injects that fragment.
 */
package com.brilatix.zensarix.modules.action.di

import com.brilatix.zensarix.modules.action.view.TakeActionFragment
import dagger.BindsInstance
import dagger.Subcomponent

@Subcomponent(modules = [TakeActionModule::class])
interface TakeActionComponent {

    @Subcomponent.Factory
    interface Factory {
        fun create(@BindsInstance fragment: TakeActionFragment): TakeActionComponent
    }

    fun inject(fragment: TakeActionFragment)
}
