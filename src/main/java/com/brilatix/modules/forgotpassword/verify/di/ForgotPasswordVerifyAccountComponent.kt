/*
 * Builds this screen's graph once per fragment, taking shared services from AppComponent and
 * adding the fragment itself as a bindable instance, then injects the fragment's fields.
 */
package com.brilatix.modules.forgotpassword.verify.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.forgotpassword.verify.view.ForgotPasswordVerifyAccountFragment
import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(
    dependencies = [AppComponent::class],
    modules = [ForgotPasswordVerifyAccountModule::class]
)
interface ForgotPasswordVerifyAccountComponent {

    fun inject(fragment: ForgotPasswordVerifyAccountFragment)

    @Component.Factory
    interface Factory {
        // Binding the fragment instance is what lets the router's constructor receive it.
        fun create(
            component: AppComponent,
            @BindsInstance fragment: ForgotPasswordVerifyAccountFragment
        ): ForgotPasswordVerifyAccountComponent
    }
}
