/*
 * Declares the MVP roles for the order-ahead parent screen: a view with no extra members, a
 * presenter that handles vendor clicks, and a router that opens a vendor's main menu.
 */
package com.brilatix.orderahead.modules.parent.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.orderahead.entities.company.CompanyEntity

interface OrderAheadParentContract {
    interface View : BaseView

    interface Presenter : BasePresenter {
        fun handleVendorClick(companyEntity: CompanyEntity, isDelivery: Boolean)
    }

    interface Router : BaseRouter {
        fun openMainMenu(companyEntity: CompanyEntity, isDelivery: Boolean = false)
    }
}
