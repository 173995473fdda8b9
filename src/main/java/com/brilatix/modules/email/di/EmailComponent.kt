/*
 * Dagger component scoped to one email fragment. It takes dependencies from AppComponent and
 * bindings from EmailModule, and its factory binds the fragment itself so the fragment can be
 * injected.
 */
package com.brilatix.modules.email.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.email.view.EmailFragment

import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(
    dependencies = [AppComponent::class],
    modules = [EmailModule::class]
)
interface EmailComponent {

    /**
     * Fills the fragment's injected fields from this graph, including the presenter bound in
     * EmailModule.
     */
    fun inject(emailFragment: EmailFragment)

    @Component.Factory
    interface Factory {
        fun create(
            appComponent: AppComponent,
            @BindsInstance fragment: EmailFragment
        ): EmailComponent
    }
}
