/*
 * Exposes the factory that builds a payment method subcomponent for a given fragment.
 */
package com.brilatix.miniappsdk.modules.payment.di

interface PaymentMethodInjectionsProvider {
    fun paymentMethodComponent(): PaymentMethodComponent.Factory
}
