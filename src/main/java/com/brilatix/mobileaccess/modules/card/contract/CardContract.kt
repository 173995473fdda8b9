/*
 * Defines the router, presenter and view roles of the card screen. The presenter receives
 * lifecycle calls, scanning stops, door opening and active credential handling. The view receives
 * card lists, adapter setup for a provider, move-closer messages, state updates and location
 * banner visibility.
 */
package com.brilatix.mobileaccess.modules.card.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.mobileaccess.entities.mobileaccess.CardEntity
import com.brilatix.mobileaccess.modules.card.CardState

interface CardContract {

    interface Router : BaseRouter

    interface Presenter : BasePresenter {
        fun onResume()
        fun shouldStopScanning()
        fun setListAdapter()
        /**
         * cardNumber defaults to an empty string, so callers that have only an id may leave it
         * out.
         */
        fun openDoor(cardId: String, cardNumber: String = "")
        fun handleActiveCredentials()
    }

    interface View : BaseView {
        fun setCardList(cardList: List<CardEntity>)
        fun setListAdapter(provider: String)
        fun showMoveCloseMessage(cardId: String, message: String? = null)
        fun handleCardState()
        fun onCardActionDone(cardId: String)
        fun updateLocationBannerVisibility(show: Boolean)
        fun setCardState(state: CardState?)
    }
}
