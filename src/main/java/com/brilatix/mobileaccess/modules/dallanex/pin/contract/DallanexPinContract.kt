package com.brilatix.mobileaccess.modules.dallanex.pin.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView

/**
 * Groups the view, presenter and router interfaces of the PIN screen.
 */
class DallanexPinContract {

    interface View : BaseView {

        /**
         * Sets how many digits the code input expects.
         */
        fun setPinCount(count: Int)

        fun showError(error: String)

        fun startTimer()

        fun hideError()

        fun showDallanexCardFragment()
    }

    interface Presenter : BasePresenter {

        /**
         * Receives the entered PIN as typed; the presenter sends it on to the Dallanex SDK.
         */
        fun handleNextClick(pin: String)
    }

    interface Router : BaseRouter
}
