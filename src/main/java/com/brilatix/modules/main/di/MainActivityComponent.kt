/*
 * Activity-scoped Dagger component built on top of AppComponent; its factory binds the given
 * MainActivity instance, and inject fills that activity's injected fields.
 */
package com.brilatix.modules.main.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ActivityScope
import com.brilatix.modules.main.view.MainActivity
import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(dependencies = [AppComponent::class])
interface MainActivityComponent {
    fun inject(fragment: MainActivity)

    @Component.Factory
    interface Factory {
        fun create(component: AppComponent, @BindsInstance fragment: MainActivity): MainActivityComponent
    }
}
