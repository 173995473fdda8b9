/*
 * Defines the three roles of the path screen: the view receives stop lists, the presenter loads
 * stops and handles taps, and the router opens a stop screen. Route, path id and path name pass
 * from view through presenter to router unchanged.
 */
package com.brilatix.modules.shuttle.inboundoutbound.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.shuttle.RouteEntity
import com.brilatix.entities.shuttle.StopEntity

interface PathContract {
    interface View: BaseView {
        fun setStops(stops: List<StopEntity>)
    }

    interface Router: BaseRouter {
        fun openStop(
            routeEntity: RouteEntity?, pathId: String, pathName: String, stopId: String?
        )
    }

    interface Presenter: BasePresenter {
        fun handleStopClick(
            routeEntity: RouteEntity?, pathId: String, pathName: String, item: StopEntity?
        )

        fun loadStops(routeId: String, pathId: String)
    }
}
