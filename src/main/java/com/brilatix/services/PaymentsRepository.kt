/*
 * Declares listing, adding and deleting saved cards, reading and updating the default payment id,
 * and storing a payment. Cards are deleted by a Long id, the same id type that the default payment
 * uses.
 */
package com.brilatix.services

import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.payment.PaymentAddCardEntity
import com.brilatix.entities.payment.PaymentCardEntity
import com.brilatix.entities.payment.PaymentEntity
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface PaymentsRepository {
    fun getPaymentCards(): Observable<Resource<List<PaymentCardEntity>>>

    fun addPaymentCard(paymentCard: PaymentAddCardEntity): Completable

    fun deletePaymentCard(cardId: Long): Completable

    fun getDefaultPaymentId(): Single<Long>

    fun updateDefaultPaymentId(paymentId: Long): Completable

    fun insertPayment(paymentEntity: PaymentEntity): Completable
}
