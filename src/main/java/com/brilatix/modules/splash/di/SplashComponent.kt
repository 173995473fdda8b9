/*
 * Builds a fragment-scoped Dagger graph for SplashFragment on top of AppComponent, binding the
 * fragment as an instance and taking bindings from SplashModule.
 */
package com.brilatix.modules.splash.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.splash.view.SplashFragment

import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(
    dependencies = [AppComponent::class],
    modules = [SplashModule::class]
)
interface SplashComponent {
    @Component.Factory
    interface Factory {
        fun create(
            component: AppComponent,
            @BindsInstance fragment: SplashFragment,
        ) : SplashComponent
    }

    fun inject(fragment: SplashFragment)
}
