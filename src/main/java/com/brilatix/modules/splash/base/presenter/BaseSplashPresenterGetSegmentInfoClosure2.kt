package com.brilatix.modules.splash.base.presenter

import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.payment.PaymentCardEntity
import io.reactivex.functions.Function

/**
 * Puts the loaded payment cards on the segment data and passes the same instance on.
 */
internal class BaseSplashPresenterGetSegmentInfoClosure2(
    private val segmentData: BaseSplashPresenter.SegmentData,
) : Function<Resource<List<PaymentCardEntity>>, BaseSplashPresenter.SegmentData> {
    override fun apply(payments: Resource<List<PaymentCardEntity>>): BaseSplashPresenter.SegmentData {
        // Null data stores null payments. The shared instance is changed in place, so later steps
        // see the cards.
        segmentData.payments = payments.data
        return segmentData
    }
}
