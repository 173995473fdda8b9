/*
 * Defines the reward screen's MVP contract: the presenter loads wallet data and the view renders
 * it, accepting null for the no-rewards case.
 */
package com.brilatix.modules.reward.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.wallet.WalletDataEntity

interface RewardContract {

    interface View : BaseView {

        fun setRewards(rewards: WalletDataEntity?)

    }

    interface Presenter : BasePresenter {

        fun loadData()

    }
}
