/*
 * Declares the view, presenter and router roles for the route info screen, where the presenter
 * loads a route by id and pushes it into the view.
 */
package com.brilatix.modules.shuttle.routeinfo.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.shuttle.RouteEntity

interface RouteInfoContract {

    interface View : BaseView {
        fun setRoute(routeEntity: RouteEntity)
    }

    interface Presenter : BasePresenter {
        fun loadRoute(routeId: String?)
    }

    interface Router : BaseRouter
}
