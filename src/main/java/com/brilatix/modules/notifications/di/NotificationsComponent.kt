/*
 * Builds the per-fragment Dagger graph for the notifications screen on top of the application
 * graph, and injects it into NotificationsFragment.
 */
package com.brilatix.modules.notifications.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.notifications.view.NotificationsFragment
import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(dependencies = [AppComponent::class], modules = [NotificationsModule::class])
interface NotificationsComponent {

    fun inject(fragment: NotificationsFragment)

    @Component.Factory
    interface Factory {
        // The fragment is bound as an instance, so NotificationsRouter can take it in its
        // constructor without any provider method.
        fun create(component: AppComponent, @BindsInstance fragment: NotificationsFragment): NotificationsComponent
    }
}
