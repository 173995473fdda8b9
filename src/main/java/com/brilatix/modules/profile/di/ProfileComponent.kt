/*
 * Dagger component for the profile screen. It draws shared bindings from AppComponent and adds
 * ProfileModule's bindings under FragmentScope.
 */
package com.brilatix.modules.profile.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.profile.view.ProfileFragment
import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(dependencies = [AppComponent::class], modules = [ProfileModule::class])
interface ProfileComponent {

    fun inject(fragment: ProfileFragment)

    @Component.Factory
    interface Factory {

        // Binds the fragment instance itself into the graph so scoped members can request it.
        fun create(
            applicationComponent: AppComponent,
            @BindsInstance profileFragment: ProfileFragment
        ): ProfileComponent
    }
}
