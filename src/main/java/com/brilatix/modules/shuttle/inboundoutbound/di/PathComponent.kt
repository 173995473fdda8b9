/*
 * Dagger component for one path fragment, depending on the app component for shared services. The
 * factory binds the fragment instance itself, so PathRouter can be built with it, and inject fills
 * the fragment's fields.
 */
package com.brilatix.modules.shuttle.inboundoutbound.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.shuttle.inboundoutbound.view.BasePathFragment
import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(dependencies = [AppComponent::class], modules = [PathModule::class])
interface PathComponent {
    @Component.Factory
    interface Factory {
        fun create(
            appComponent: AppComponent,
            @BindsInstance fragment: BasePathFragment
        ): PathComponent
    }

    fun inject(target: BasePathFragment)
}
