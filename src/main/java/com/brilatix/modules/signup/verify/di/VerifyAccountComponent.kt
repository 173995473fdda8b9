/*
 * Builds the fragment-scoped Dagger graph for the verify-account screen. It takes shared bindings
 * from AppComponent and the screen's own bindings from VerifyAccountModule.
 */
package com.brilatix.modules.signup.verify.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.signup.verify.view.VerifyAccountFragment
import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(
    dependencies = [AppComponent::class],
    modules = [VerifyAccountModule::class]
)
interface VerifyAccountComponent {

    @Component.Factory
    interface Factory {
        /**
         * The fragment is bound as an instance so the router can receive it through constructor
         * injection.
         */
        fun create(appComponent: AppComponent, @BindsInstance fragment: VerifyAccountFragment): VerifyAccountComponent
    }

    fun inject(view: VerifyAccountFragment)
}
