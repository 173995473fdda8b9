/*
 * Dagger component for the password screen's fragment-scoped graph, taking app-wide bindings from
 * AppComponent and the fragment as a bound instance, which lets the router inject it.
 */
package com.brilatix.modules.signup.password.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.signup.password.view.CreatePasswordFragment
import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(modules = [CreatePasswordModule::class], dependencies = [AppComponent::class])
interface CreatePasswordComponent {

    fun inject(createPasswordFragment: CreatePasswordFragment)

    @Component.Factory
    interface Factory {
        fun create(appComponent: AppComponent, @BindsInstance createPasswordFragment: CreatePasswordFragment): CreatePasswordComponent
    }

}
