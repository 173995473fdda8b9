/*
 * Dagger component that injects the details fragment, drawing shared bindings from the app
 * component and screen bindings from the module.
 */
package com.brilatix.modules.notificationdetails.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.notificationdetails.view.NotificationDetailsFragment
import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(
    dependencies = [AppComponent::class],
    modules = [NotificationDetailsModule::class]
)
interface NotificationDetailsComponent {
    fun inject(fragment: NotificationDetailsFragment)

    @Component.Factory
    interface Factory {
        // The fragment is bound as an instance, so the router can receive it through its
        // constructor.
        fun create(
                appComponent: AppComponent,
                @BindsInstance fragment: NotificationDetailsFragment
        ): NotificationDetailsComponent
    }
}
