/*
 * Builds the fragment-scoped Dagger graph for the password screen. It takes app-wide bindings from
 * AppComponent and injects PasswordFragment.
 */
package com.brilatix.modules.password.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.password.view.PasswordFragment

import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(dependencies = [AppComponent::class], modules = [PasswordModule::class])
interface PasswordComponent {

    fun inject(passwordFragment: PasswordFragment)

    @Component.Factory
    interface Factory {
        fun create(
            appComponent: AppComponent,
            @BindsInstance passwordFragment: PasswordFragment,
        ): PasswordComponent
    }
}
