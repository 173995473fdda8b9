/*
 * Dagger component for the create-account screen, built once per fragment from the app-wide
 * AppComponent plus the fragment instance itself, which the router's constructor needs; inject
 * then populates the fragment's injectable members.
 */
package com.brilatix.modules.signup.account.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.signup.account.view.CreateAccountFragment
import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(
    dependencies = [AppComponent::class],
    modules = [CreateAccountModule::class]
)
interface CreateAccountComponent {

    @Component.Factory
    interface Factory {
        fun create(
            appComponent: AppComponent,
            @BindsInstance fragment: CreateAccountFragment
        ): CreateAccountComponent
    }

    fun inject(fragment: CreateAccountFragment)
}
