/*
 * Builds the update blocker's dependency graph on top of the app component; the factory binds the
 * fragment instance itself so the router can receive it, and inject fills the fragment's fields.
 */
package com.brilatix.modules.updateblocker.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.updateblocker.view.UpdateBlockerFragment
import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(
    dependencies = [AppComponent::class],
    modules = [UpdateBlockerModule::class]
)
interface UpdateBlockerComponent {

    @Component.Factory
    interface Factory {

        fun create(
            component: AppComponent,
            @BindsInstance fragment: UpdateBlockerFragment
        ): UpdateBlockerComponent
    }

    fun inject(fragment: UpdateBlockerFragment)
}
