/*
 * Fetches payments through the injected proxy service on the IO scheduler and turns each one into
 * a domain entity. Results are delivered on the Android main thread.
 */
package com.brilatix.miniappsdk.data.repositories

import com.brilatix.miniappsdk.entities.PaymentEntity
import com.brilatix.miniappsdk.services.PaymentMethodRepository
import com.brilatix.miniappsdk.services.PaymentsProxyApiService
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class PaymentMethodRepositoryImpl @Inject constructor(
    private val service: PaymentsProxyApiService
) : PaymentMethodRepository {
    /**
     * Get payments list.
     *
     * @return A [Single] of list of payments.
     */
    override fun loadPayments(): Single<List<PaymentEntity>> {
        return service.getPayments()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { paymentDataEntityList -> paymentDataEntityList.map { it.toDomainEntity() } }
    }
}
