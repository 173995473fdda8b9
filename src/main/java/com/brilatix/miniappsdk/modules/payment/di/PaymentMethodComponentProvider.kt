/*
 * The application object implements this, and the fragment casts its application context to it to
 * get its component.
 */
package com.brilatix.miniappsdk.modules.payment.di

import com.brilatix.miniappsdk.modules.payment.view.PaymentMethodFragment

internal interface PaymentMethodComponentProvider {
    fun providePaymentsComponent(fragment: PaymentMethodFragment): PaymentMethodComponent
}
