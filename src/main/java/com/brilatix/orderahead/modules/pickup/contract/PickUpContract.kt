/*
 * Names the pick-up screen's roles. The view and presenter add nothing to the shared
 * companies-list contracts, and the router only extends BaseRouter.
 */
package com.brilatix.orderahead.modules.pickup.contract

import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.orderahead.modules.common.companies.contract.BaseCompaniesListContract

interface PickUpContract {
    interface View : BaseCompaniesListContract.View
    interface Presenter : BaseCompaniesListContract.Presenter
    interface Router : BaseRouter
}
