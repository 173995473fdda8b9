/*
 * Fragment-scoped Dagger component built from AppComponent and MainModule; its factory binds the
 * MainFragment instance, so bindings such as MainRouter can receive it.
 */
package com.brilatix.modules.main.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.main.view.MainFragment
import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(dependencies = [AppComponent::class], modules = [MainModule::class])
interface MainComponent {
    fun inject(fragment: MainFragment)

    @Component.Factory
    interface Factory {
        fun create(component: AppComponent, @BindsInstance fragment: MainFragment): MainComponent
    }
}
