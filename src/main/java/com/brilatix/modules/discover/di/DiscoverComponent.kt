/*
 * Dagger component that lives for one discover fragment: it is built from the app component plus
 * the fragment instance, and injects the fragment with the presenter and router bound in
 * DiscoverModule.
 */
package com.brilatix.modules.discover.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.discover.view.DiscoverFragment

import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(
    modules = [DiscoverModule::class],
    dependencies = [AppComponent::class]
)
interface DiscoverComponent {

    fun inject(fragment: DiscoverFragment)

    @Component.Factory
    interface Factory {
        fun create(
            component: AppComponent,
            @BindsInstance fragment: DiscoverFragment
        ): DiscoverComponent
    }
}
