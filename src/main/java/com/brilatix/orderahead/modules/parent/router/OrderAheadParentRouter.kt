/*
 * Carries out the parent screen's navigation through the activity hosting the injected fragment:
 * it opens the main menu for a chosen company and pick-up or delivery mode, or it closes that
 * activity.
 */
package com.brilatix.orderahead.modules.parent.router

import com.brilatix.orderahead.entities.company.CompanyEntity
import com.brilatix.orderahead.modules.mainmenu.view.MainMenuActivity
import com.brilatix.orderahead.modules.parent.contract.OrderAheadParentContract
import com.brilatix.orderahead.modules.parent.view.OrderAheadParentFragment
import javax.inject.Inject

class OrderAheadParentRouter @Inject constructor(
        private val fragment: OrderAheadParentFragment
) : OrderAheadParentContract.Router {

    override fun openMainMenu(companyEntity: CompanyEntity, isDelivery: Boolean) {
        MainMenuActivity.navigate(fragment.activity, companyEntity, isDelivery)
    }

    override fun finish() {
        // When the fragment is detached, activity is null and nothing is finished.
        fragment.activity?.finish()
    }
}
