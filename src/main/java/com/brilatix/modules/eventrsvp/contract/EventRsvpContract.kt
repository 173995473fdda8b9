/*
 * Defines the interfaces for the event RSVP screen. The presenter loads the user and sends attend
 * or cancel requests by event uuid. The view renders, confirms or closes.
 */
package com.brilatix.modules.eventrsvp.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.homecontent.EventPostEntity

class EventRsvpContract {
    interface Presenter : BasePresenter {
        fun handleRsvpConfirmClick(eventUuid: String)
        fun handleRsvpCancelClick(eventUuid: String)
        fun loadData()
    }

    interface View : BaseView {
        /**
         * eventPostEntity defaults to null. The presenter's loadData passes only the user uuid.
         */
        fun setView(userUuid: String?, eventPostEntity: EventPostEntity? = null)
        fun setSuccessConfirm(eventPostEntity: EventPostEntity)
        fun close()
    }

    interface Router : BaseRouter
}
