/*
 * Dagger component that lives for one enter-code fragment. It takes its shared dependencies from
 * AppComponent and injects the fragment's fields.
 */
package com.brilatix.modules.signup.entercode.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.signup.entercode.view.EnterCodeFragment

import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(dependencies = [AppComponent::class], modules = [EnterCodeModule::class])
interface EnterCodeComponent {

    @Component.Factory
    interface Factory {

        /**
         * BindsInstance puts the given fragment in the graph, which is how the router gets the
         * fragment it navigates from.
         */
        fun create(
                appComponent: AppComponent,
                @BindsInstance fragment: EnterCodeFragment
        ): EnterCodeComponent
    }

    fun inject(fragment: EnterCodeFragment)
}
