/*
 * Dagger component that injects the reset-password fragment, taking shared bindings from
 * AppComponent and scoping the presenter and router to the fragment.
 */
package com.brilatix.modules.forgotpassword.password.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.forgotpassword.password.view.ResetPasswordFragment
import dagger.BindsInstance
import dagger.Component

@Component(
        dependencies = [AppComponent::class],
        modules = [ResetPasswordModule::class])
@FragmentScope
interface ResetPasswordComponent {

    fun inject(resetPasswordFragment: ResetPasswordFragment)

    @Component.Factory
    interface Factory {

        // Binding the fragment instance lets ResetPasswordRouter receive it through its
        // constructor.
        fun create(appComponent: AppComponent, @BindsInstance fragment: ResetPasswordFragment): ResetPasswordComponent
    }
}
