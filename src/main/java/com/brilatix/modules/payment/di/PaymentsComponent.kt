/*
 * Dagger component for the payments screen, created per fragment from the app component with that
 * fragment bound as an instance, then used to inject it.
 */
package com.brilatix.modules.payment.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.payment.view.PaymentsFragment
import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(
    dependencies = [AppComponent::class],
    modules = [PaymentsModule::class]
)
interface PaymentsComponent {
    fun inject(paymentsFragment: PaymentsFragment)

    @Component.Factory
    interface Factory {
        // Both arguments are needed before inject; the app component supplies what this scope does
        // not bind.
        fun create(
            component: AppComponent,
            @BindsInstance fragment: PaymentsFragment
        ): PaymentsComponent
    }
}
