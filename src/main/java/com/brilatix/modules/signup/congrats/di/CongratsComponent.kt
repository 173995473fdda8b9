/*
 * Builds the congrats fragment's dependency graph from the app component, binding the fragment
 * itself so the router can take it in its constructor; inject then fills the fragment's fields.
 */
package com.brilatix.modules.signup.congrats.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.signup.congrats.view.CongratsFragment
import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(
    dependencies = [AppComponent::class],
    modules = [CongratsModule::class]
)
interface CongratsComponent {
    @Component.Factory
    interface Factory {
        fun create(
            appComponent: AppComponent,
            @BindsInstance fragment: CongratsFragment
        ): CongratsComponent
    }

    fun inject(fragment: CongratsFragment)
}
