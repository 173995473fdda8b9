/*
 * Dagger component for the add-payment fragment, built from an AppComponent plus the fragment
 * instance; binding the fragment lets the router receive it, and inject fills the fragment's
 * fields.
 */
package com.brilatix.modules.addpayment.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.addpayment.view.AddPaymentFragment

import dagger.BindsInstance
import dagger.Component

@Component(dependencies = [AppComponent::class], modules = [AddPaymentModule::class])
@FragmentScope
interface AddPaymentComponent {

    fun inject(fragment: AddPaymentFragment)

    @Component.Factory
    interface Factory {
        fun create(
            appComponent: AppComponent,
            @BindsInstance fragment: AddPaymentFragment
        ): AddPaymentComponent
    }
}
