/*
 * Declares the three sides of one screen's contract: a view that shows proxy cards, a location
 * banner, a Bluetooth prompt and permission requests; a presenter with load and support-mail
 * calls, both given the current FragmentActivity; and a router adding nothing to BaseRouter.
 */
package com.brilatix.mobileaccess.modules.proxy.contract

import androidx.fragment.app.FragmentActivity
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.mobileaccess.entities.mobileaccess.ProxyCardEntity

interface ProxyMobileAccessContract {

    interface View : BaseView {
        fun setCards(cards: List<ProxyCardEntity>)
        fun showLocationBanner(isVisible: Boolean)
        fun finish()
        fun requestWritePermissions(writePermissionCallback: () -> Unit)
        fun checkBluetoothEnabled(): Boolean
        fun showDialogEnableBluetoothMessage()
        fun checkSelfPermissions()
    }

    interface Presenter : BasePresenter {
        fun loadData(currentActivity: FragmentActivity)
        fun sendMailToSupport(currentActivity : FragmentActivity, subject: String)
    }

    interface Router : BaseRouter
}
