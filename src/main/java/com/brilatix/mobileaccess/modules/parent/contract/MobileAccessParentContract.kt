/*
 * Declares the roles of the mobile access parent screen. The View gathers the screen switches:
 * request access, onboarding, card generation, card info and card display. It also holds the
 * Bluetooth and permission actions and the error dialogs. The Presenter exposes deviceSetup, a
 * location permission callback and an isStid query.
 */
package com.brilatix.mobileaccess.modules.parent.contract

import com.brilatix.core.di.ContactUsFlowListener
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.mobileaccess.entities.mobileaccess.CardEntity

interface MobileAccessParentContract {

    interface View : BaseView {
        fun showRequestAccessScreen()
        fun showOnBoardingScreen()
        fun showGesinaCard(cardsList: List<CardEntity>)
        fun allowBle()
        fun checkSelfPermission()
        fun showGeneratingCardScreen(cardsList: List<CardEntity>)
        /**
         * Unlike the other card screens, this one accepts a null card list.
         */
        fun showCardInfoScreen(cardsList: List<CardEntity>?)
        fun showDialogErrorOnGetCardsStatus(listener: ContactUsFlowListener)
        fun showDialogErrorEnableBluetoothMessage()
        fun showDialogErrorEnableLocationMessage()
    }

    interface Presenter : BasePresenter {
        fun deviceSetup()
        fun locationPermissionAllowed(isAllowed: Boolean)
        fun isStid(): Boolean
    }

    /**
     * Router adds no members beyond BaseRouter.
     */
    interface Router : BaseRouter
}
