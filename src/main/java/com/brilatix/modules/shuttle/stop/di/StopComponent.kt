/*
 * A Dagger component that builds the stop screen's graph on top of the app-wide component and
 * injects it into a StopFragment.
 */
package com.brilatix.modules.shuttle.stop.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.shuttle.stop.view.StopFragment

import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(dependencies = [AppComponent::class], modules = [StopModule::class])
interface StopComponent {

    fun inject(fragment: StopFragment)

    @Component.Factory
    interface Factory {
        // The fragment is bound as an instance so that StopRouter can receive it through its
        // constructor.
        fun create(
            component: AppComponent,
            @BindsInstance fragment: StopFragment
        ): StopComponent
    }
}
