/*
 * Contract for loading payment methods as a list of entities.
 */
package com.brilatix.miniappsdk.services

import com.brilatix.miniappsdk.entities.PaymentEntity

import io.reactivex.Single

interface PaymentMethodRepository {
    fun loadPayments(): Single<List<PaymentEntity>>
}
