/*
 * Defines the three roles of the update blocker screen: the view shows a whitelabel entity, the
 * presenter loads it and handles market links, and the router opens those links.
 */
package com.brilatix.modules.updateblocker.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.updateblocker.UpdateBlockerWhitelabelEntity

interface UpdateBlockerContract {

    interface View : BaseView {

        fun setData(whitelabelEntity: UpdateBlockerWhitelabelEntity?)
    }

    interface Presenter : BasePresenter {

        fun loadData()

        fun handleMarketLink(url: String?)
    }

    interface Router : BaseRouter {

        fun goToMarket(url: String?)
    }
}
