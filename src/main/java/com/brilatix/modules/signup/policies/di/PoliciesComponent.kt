/*
 * Dagger component scoped to one PoliciesFragment. It combines AppComponent's provisions with the
 * PoliciesModule bindings, and its factory binds the fragment instance so the router can be
 * constructed with it.
 */
package com.brilatix.modules.signup.policies.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.signup.policies.view.PoliciesFragment
import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(
    modules = [PoliciesModule::class],
    dependencies = [AppComponent::class],
)
interface PoliciesComponent {

    fun inject(fragment: PoliciesFragment)

    @Component.Factory
    interface Factory {
        fun create(
            component: AppComponent,
            @BindsInstance fragment: PoliciesFragment,
        ): PoliciesComponent
    }
}
