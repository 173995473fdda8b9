/*
 * Presenter for the pick-up companies list. The list behaviour comes from
 * BaseCompaniesListPresenter, which receives the events listener, the repository and the
 * localization provider. This class only takes the pick-up router and fixes the company type.
 */
package com.brilatix.orderahead.modules.pickup.presenter

import com.brilatix.core.di.EmbraceEventsListener
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.orderahead.data.entities.company.CompanyType
import com.brilatix.orderahead.modules.common.companies.presenter.BaseCompaniesListPresenter
import com.brilatix.orderahead.modules.pickup.contract.PickUpContract
import com.brilatix.orderahead.services.OrderAheadRepository
import javax.inject.Inject

class PickUpPresenter @Inject constructor(
        private val router: PickUpContract.Router,
        embraceEventsListener: EmbraceEventsListener,
        orderAheadRepository: OrderAheadRepository,
        localizationProvider: LocalizedStringsProvider
) : BaseCompaniesListPresenter<PickUpContract.View>(embraceEventsListener, orderAheadRepository, localizationProvider), PickUpContract.Presenter {

    /**
     * Always PICK_UP. This override is what marks the shared list logic as the pick-up variant.
     */
    override val companyType: CompanyType
        get() = CompanyType.PICK_UP
}
