/*
 * Dagger component that builds the notification settings graph for one fragment, taking app-wide
 * bindings from AppComponent and injecting them into the fragment.
 */
package com.brilatix.modules.notificationssettings.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.notificationssettings.view.NotificationsSettingsFragment
import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(modules = [NotificationsSettingsModule::class], dependencies = [AppComponent::class])
interface NotificationsSettingsComponent {
    fun inject(fragment: NotificationsSettingsFragment)

    @Component.Factory
    interface Factory {
        // The fragment is bound as an instance, so the router can receive it through its
        // constructor.
        fun create(
            appComponent: AppComponent,
            @BindsInstance fragment: NotificationsSettingsFragment
        ): NotificationsSettingsComponent
    }
}
