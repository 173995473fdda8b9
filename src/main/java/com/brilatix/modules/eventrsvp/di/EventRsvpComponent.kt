/*
 * Dagger component for one RSVP bottom sheet. It takes shared bindings from AppComponent and adds
 * EventRsvpModule. The factory receives the sheet itself, so the sheet can be injected and also
 * used as a dependency in the graph.
 */
package com.brilatix.modules.eventrsvp.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.eventrsvp.view.EventRsvpBottomSheet
import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(dependencies = [AppComponent::class], modules = [EventRsvpModule::class])
interface EventRsvpComponent {
    @Component.Factory
    interface Factory {
        fun create(
            component: AppComponent,
            @BindsInstance fragment: EventRsvpBottomSheet
        ): EventRsvpComponent
    }

    fun inject(fragment: EventRsvpBottomSheet)
}
