/*
 * Dagger component for the SSO sign-in fragment. Its factory takes the app component and the
 * fragment instance, and the component then injects that fragment.
 */
package com.brilatix.modules.sso.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.sso.view.SsoSignInFragment
import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(dependencies = [AppComponent::class], modules = [SsoModule::class])
internal interface SsoComponent {

    fun inject(fragment: SsoSignInFragment)

    @Component.Factory
    interface Factory {

        fun create(
            component: AppComponent,
            @BindsInstance fragment: SsoSignInFragment
        ): SsoComponent
    }
}
