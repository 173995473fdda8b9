/*
 * Dagger component that injects the enter-code fragment; its factory builds one per fragment from
 * the app component and that fragment instance.
 */
package com.brilatix.modules.forgotpassword.entercode.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.forgotpassword.entercode.view.ForgotPasswordEnterCodeFragment
import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(modules = [ForgotPasswordEnterCodeModule::class], dependencies = [AppComponent::class])
interface ForgotPasswordEnterCodeComponent {
    fun inject(fragment: ForgotPasswordEnterCodeFragment)

    @Component.Factory
    interface Factory {
        // Binding the fragment instance lets the router receive it by constructor injection.
        fun create(component: AppComponent, @BindsInstance fragment: ForgotPasswordEnterCodeFragment): ForgotPasswordEnterCodeComponent
    }
}
