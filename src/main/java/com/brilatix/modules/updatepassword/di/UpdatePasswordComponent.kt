/*
 * Dagger component that injects the update-password fragment, depending on the app-wide component
 * for shared services.
 */
package com.brilatix.modules.updatepassword.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.updatepassword.view.UpdatePasswordFragment
import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(dependencies = [AppComponent::class], modules = [UpdatePasswordModule::class])
interface UpdatePasswordComponent {

    fun inject(fragment: UpdatePasswordFragment)

    @Component.Factory
    interface Factory {
        // The fragment passed here is bound into the graph, so UpdatePasswordRouter can receive it
        // through its constructor.
        fun create(component: AppComponent, @BindsInstance fragment: UpdatePasswordFragment): UpdatePasswordComponent
    }
}
