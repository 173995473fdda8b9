/*
 * Dagger component that injects a MicroFrontendFragment, using AppComponent's provisions and the
 * module's fragment-scoped bindings. Create it through the factory, which takes the fragment
 * itself.
 */
package com.brilatix.modules.microfrontend.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.microfrontend.view.MicroFrontendFragment

import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(dependencies = [AppComponent::class], modules = [MicroFrontendModule::class])
interface MicroFrontendComponent {

    fun inject(fragment: MicroFrontendFragment)

    @Component.Factory
    interface Factory {

        // The fragment is bound into the graph through @BindsInstance, so scoped objects in this
        // component can receive it.
        fun create(appComponent: AppComponent, @BindsInstance fragment: MicroFrontendFragment): MicroFrontendComponent
    }
}
