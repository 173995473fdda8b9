/*
 * Dagger subcomponent that builds the parent screen's graph from MobileAccessParentModule and
 * injects it into the fragment.
 */
package com.brilatix.mobileaccess.modules.parent.di

import com.brilatix.mobileaccess.modules.parent.view.MobileAccessParentFragment
import dagger.BindsInstance
import dagger.Subcomponent

@Subcomponent(modules = [MobileAccessParentModule::class])
interface MobileAccessParentComponent {

    fun inject(fragment: MobileAccessParentFragment)

    @Subcomponent.Factory
    interface Factory {
        // @BindsInstance puts the given fragment into the graph, so bindings can depend on it.
        fun create(@BindsInstance fragment: MobileAccessParentFragment): MobileAccessParentComponent
    }
}
