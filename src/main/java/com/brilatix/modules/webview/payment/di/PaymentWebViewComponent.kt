/*
 * Builds the payment web screen's fragment-scoped Dagger graph, taking shared bindings from
 * AppComponent and the presenter and router bindings from PaymentWebViewModule.
 */
package com.brilatix.modules.webview.payment.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.webview.payment.view.PaymentWebViewFragment

import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(modules = [PaymentWebViewModule::class], dependencies = [AppComponent::class])
interface PaymentWebViewComponent {

    @Component.Factory
    interface Factory {
        fun create(
            appComponent: AppComponent,
            @BindsInstance fragment: PaymentWebViewFragment
        ): PaymentWebViewComponent
    }

    fun inject(fragment: PaymentWebViewFragment)
}
