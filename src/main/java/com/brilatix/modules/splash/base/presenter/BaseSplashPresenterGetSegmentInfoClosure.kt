package com.brilatix.modules.splash.base.presenter

import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import com.brilatix.entities.payment.PaymentCardEntity
import io.reactivex.functions.Predicate

/**
 * Matches interim LOADING emissions of the payment cards, so only the settled result is mapped.
 */
internal object BaseSplashPresenterGetSegmentInfoClosure : Predicate<Resource<List<PaymentCardEntity>>> {
    /**
     * True while loading. A settled result passes even when its data is null.
     */
    override fun test(payments: Resource<List<PaymentCardEntity>>) = payments.status == Status.LOADING
}
