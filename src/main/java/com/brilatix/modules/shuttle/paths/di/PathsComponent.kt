/*
 * Builds the fragment-scoped object graph for the paths screen from the app component and
 * PathsModule.
 */
package com.brilatix.modules.shuttle.paths.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.shuttle.paths.view.PathsFragment

import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(dependencies = [AppComponent::class], modules = [PathsModule::class])
interface PathsComponent {

    fun inject(fragment: PathsFragment)

    @Component.Factory
    interface Factory {
        // The fragment is bound as an instance so that PathsRouter can receive it, and inject then
        // fills the fragment's fields.
        fun create(appComponent: AppComponent, @BindsInstance fragment: PathsFragment): PathsComponent
    }
}
