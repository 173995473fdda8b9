/*
 * Dagger subcomponent created per ZensarixParentFragment; its factory binds that fragment into the
 * graph, and inject fills the fragment's fields from the module's bindings.
 */
package com.brilatix.zensarix.modules.parent.di

import com.brilatix.zensarix.modules.parent.view.ZensarixParentFragment
import dagger.BindsInstance
import dagger.Subcomponent

@Subcomponent(
    modules = [
        ZensarixParentModule::class
    ]
)
interface ZensarixParentComponent {

    fun inject(fragment: ZensarixParentFragment)

    @Subcomponent.Factory
    interface Factory {
        fun create(@BindsInstance fragment: ZensarixParentFragment): ZensarixParentComponent
    }
}
