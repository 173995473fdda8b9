/*
 * Dagger component for one route info fragment, built from the app-wide component plus the
 * fragment instance, which it then injects.
 */
package com.brilatix.modules.shuttle.routeinfo.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.shuttle.routeinfo.view.RouteInfoFragment
import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(
        dependencies = [AppComponent::class],
        modules = [RouteInfoModule::class]
)
interface RouteInfoComponent {

    fun inject(fragment: RouteInfoFragment)

    @Component.Factory
    interface Factory {
        // Binding the fragment as an instance lets the router receive it as a constructor
        // dependency.
        fun create(
                component: AppComponent,
                @BindsInstance fragment: RouteInfoFragment
        ): RouteInfoComponent
    }
}
