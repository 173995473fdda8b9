/*
 * A fragment-scoped Dagger component that joins RoutesModule's bindings with what AppComponent
 * exposes.
 */
package com.brilatix.modules.shuttle.routes.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.shuttle.routes.view.RoutesFragment
import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(
    modules = [RoutesModule::class],
    dependencies = [AppComponent::class]
)
interface RoutesComponent {
    @Component.Factory
    interface Factory {
        /**
         * The fragment is bound as an instance, so graph objects can request it directly.
         */
        fun create(component: AppComponent, @BindsInstance fragment: RoutesFragment): RoutesComponent
    }

    /**
     * Fills the fragment's injected members; it must run before the fragment uses them.
     */
    fun inject(fragment: RoutesFragment)
}
