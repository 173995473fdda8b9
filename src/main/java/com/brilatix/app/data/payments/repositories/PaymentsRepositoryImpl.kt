package com.brilatix.app.data.payments.repositories

import com.brilatix.app.data.payments.database.dao.PaymentDao
import com.brilatix.app.data.payments.database.entities.PaymentDb
import com.brilatix.app.data.payments.services.PaymentsApiService
import com.brilatix.core.data.repository.LocalResourceBinder
import com.brilatix.core.data.repository.NetworkBoundResource
import com.brilatix.core.data.repository.RemoteResourceBinder
import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.payment.PaymentAddCardEntity
import com.brilatix.entities.payment.PaymentCardEntity
import com.brilatix.entities.payment.PaymentEntity
import com.brilatix.services.PaymentsRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Id answered when no card is marked default; it matches no card.
 */
private const val NO_DEFAULT_PAYMENT_ID = -1L

/**
 * Cards come from the server and are cached through PaymentDao; which card is the default is read
 * from and written to PaymentDao only.
 */
class PaymentsRepositoryImpl @Inject constructor(
    private val service: PaymentsApiService,
    private val paymentDao: PaymentDao
) : PaymentsRepository {

    /**
     * The stored cards, then the server's, which replace them; the card marked default stays so.
     */
    override fun getPaymentCards(): Observable<Resource<List<PaymentCardEntity>>> =
        object : NetworkBoundResource<Unit, List<PaymentCardEntity>>() {
            override val localResourceBinder = object : LocalResourceBinder<Unit, List<PaymentCardEntity>> {
                override fun getResourceObservable(query: Unit): Observable<List<PaymentCardEntity>> =
                    Observable.fromCallable { paymentDao.readResource().map { it.toCardEntity() } }

                // The default id must be read before the table is cleared, or every refresh would
                // lose the default flag.
                override fun saveResource(query: Unit, resource: List<PaymentCardEntity>): Single<Long> =
                    Single.fromCallable {
                        val defaultId = paymentDao.defaultCard?.id
                        paymentDao.clearPaymentsDatabase()
                        // Cards without an id are dropped. The rest are flagged default when their
                        // id equals the saved one, so if the server stops returning that card no
                        // default remains. The result is the number of rows written.
                        val ids = paymentDao.saveResource(resource.filter { it.id != null }.map { it.toPaymentDb(it.id == defaultId) })
                        ids.size.toLong()
                    }
            }
            override val remoteResourceBinder = object : RemoteResourceBinder<Unit, List<PaymentCardEntity>> {
                override fun getResourceObservable(query: Unit): Observable<List<PaymentCardEntity>> =
                    service.getPaymentCards().map { cards -> cards.map { it.toDomainEntity() } }.toObservable()
            }
        }.fetchResource(Unit)

    override fun addPaymentCard(paymentCard: PaymentAddCardEntity): Completable =
        service.addPaymentCard(paymentCard.toDataEntity()).onMain()

    override fun deletePaymentCard(cardId: Long): Completable =
        service.deletePaymentCard(cardId).onMain()

    /**
     * Answers NO_DEFAULT_PAYMENT_ID (-1) when no stored card is flagged default.
     */
    override fun getDefaultPaymentId(): Single<Long> =
        Single.fromCallable { paymentDao.defaultCard?.id ?: NO_DEFAULT_PAYMENT_ID }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Only the stored flag changes; nothing is sent to the server.
     */
    override fun updateDefaultPaymentId(paymentId: Long): Completable =
        Completable.fromAction { paymentDao.setDefaultCard(paymentId) }.onMain()

    override fun insertPayment(paymentEntity: PaymentEntity): Completable =
        Completable.fromAction {
            // A null isDefault stores the payment as not default.
            paymentDao.insertPayment(PaymentDb(paymentEntity.toDataEntity(), paymentEntity.isDefault ?: false))
        }.onMain()

    /**
     * Same threading as the other calls: work on io, result on the main thread.
     */
    private fun Completable.onMain(): Completable =
        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    private fun PaymentDb.toCardEntity() = PaymentCardEntity(
        id = id,
        userId = userId,
        paymentMethodType = paymentMethodType,
        paymentMethodStripeSourceId = paymentMethodStripeSourceId,
        paymentToken = paymentToken,
        paymentMethodTokenizationMethod = paymentMethodTokenizationMethod,
        paymentMethodName = paymentMethodName,
        paymentMethodAddressCity = paymentMethodAddressCity,
        paymentMethodAddressCountry = paymentMethodAddressCountry,
        paymentMethodAddressLine1 = paymentMethodAddressLine1,
        paymentMethodAddressLine2 = paymentMethodAddressLine2,
        paymentMethodAddressState = paymentMethodAddressState,
        paymentMethodAddressZip = paymentMethodAddressZip,
        paymentMethodCountry = paymentMethodCountry,
        cardBrand = cardBrand,
        cardLastFour = cardLastFour,
        cardExpMonth = cardExpMonth,
        cardExpYear = cardExpYear,
        cardId = cardId,
        paymentGatewayId = paymentGatewayId,
        createdAt = createdAt,
        updatedAt = updatedAt,
        deletedAt = deletedAt
    )

    /**
     * cardCvcCheck is always stored as null and toCardEntity never reads it back. A null id would
     * become 0, but getPaymentCards filters those cards out before calling this.
     */
    private fun PaymentCardEntity.toPaymentDb(isDefault: Boolean) = PaymentDb(
        id = id ?: 0L,
        userId = userId,
        paymentMethodType = paymentMethodType,
        paymentMethodStripeSourceId = paymentMethodStripeSourceId,
        paymentMethodTokenizationMethod = paymentMethodTokenizationMethod,
        paymentMethodName = paymentMethodName,
        paymentMethodAddressCity = paymentMethodAddressCity,
        paymentMethodAddressCountry = paymentMethodAddressCountry,
        paymentMethodAddressLine1 = paymentMethodAddressLine1,
        paymentMethodAddressLine2 = paymentMethodAddressLine2,
        paymentMethodAddressState = paymentMethodAddressState,
        paymentMethodAddressZip = paymentMethodAddressZip,
        paymentMethodCountry = paymentMethodCountry,
        cardBrand = cardBrand,
        cardCvcCheck = null,
        cardLastFour = cardLastFour,
        cardExpMonth = cardExpMonth,
        cardExpYear = cardExpYear,
        cardId = cardId,
        paymentGatewayId = paymentGatewayId,
        paymentToken = paymentToken,
        createdAt = createdAt,
        updatedAt = updatedAt,
        deletedAt = deletedAt,
        defaultIs = isDefault
    )
}
