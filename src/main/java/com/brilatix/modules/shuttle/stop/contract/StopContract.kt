/*
 * Declares the stop screen's roles: the presenter loads a stop by route, path and stop id and
 * hands the result to the view through setStop.
 */
package com.brilatix.modules.shuttle.stop.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.shuttle.StopEntity

interface StopContract {

    interface Presenter : BasePresenter {

        fun loadStop(routeId: String?, pathId: String?, stopId: String?)

    }

    interface View : BaseView{

        fun setStop(stop: StopEntity?)

    }

    interface Router : BaseRouter

}
