/*
 * Exposes one accessor through which other components obtain the PaymentsRepository.
 */
package com.brilatix.app.data.payments.di

import com.brilatix.services.PaymentsRepository

interface PaymentInjectionsProvider {
    fun paymentsRepository(): PaymentsRepository
}
