/*
 * A Dagger subcomponent for one payment method dialog. Its factory binds the given fragment as an
 * instance, so the router can receive it, and then injects that fragment.
 */
package com.brilatix.miniappsdk.modules.payment.di

import com.brilatix.miniappsdk.modules.payment.view.PaymentMethodFragment

import dagger.BindsInstance
import dagger.Subcomponent

@Subcomponent(modules = [PaymentMethodModule::class])
interface PaymentMethodComponent {

    fun inject(paymentMethodFragment: PaymentMethodFragment)

    @Subcomponent.Factory
    interface Factory {
        fun create(@BindsInstance fragment: PaymentMethodFragment): PaymentMethodComponent
    }
}
