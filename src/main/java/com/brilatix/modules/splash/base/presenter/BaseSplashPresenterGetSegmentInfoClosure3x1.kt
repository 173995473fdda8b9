package com.brilatix.modules.splash.base.presenter

import com.brilatix.entities.company.CompanyEntity
import io.reactivex.functions.Function

/**
 * Puts the user's company name on the segment data and passes the same instance on.
 */
internal class BaseSplashPresenterGetSegmentInfoClosure3x1(
    private val segmentData: BaseSplashPresenter.SegmentData,
) : Function<CompanyEntity, BaseSplashPresenter.SegmentData> {
    override fun apply(company: CompanyEntity): BaseSplashPresenter.SegmentData {
        // Overwrites the company name on the shared instance that later steps read.
        segmentData.companyName = company.name
        return segmentData
    }
}
