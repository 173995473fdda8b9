/*
 * Dagger component for the spotlight screen, scoped to FragmentScope, that takes shared bindings
 * from AppComponent.
 */
package com.brilatix.modules.spotlight.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.spotlight.view.SpotlightFragment
import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(
    modules = [
        SpotlightModule::class
    ],
    dependencies = [
        AppComponent::class
    ]
)
interface SpotlightComponent {

    @Component.Factory
    interface Factory {
        /**
         * The fragment is bound as an instance so objects in the graph can depend on it. Call
         * create first, then inject to fill the fragment's fields.
         */
        fun create(
            component: AppComponent,
            @BindsInstance fragment: SpotlightFragment
        ): SpotlightComponent
    }

    fun inject(view: SpotlightFragment)
}
