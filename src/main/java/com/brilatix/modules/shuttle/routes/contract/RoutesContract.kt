/*
 * Declares the view, presenter and router roles of the routes screen, each built on the shared
 * base interfaces.
 */
package com.brilatix.modules.shuttle.routes.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.shuttle.RouteEntity

interface RoutesContract {
    interface View : BaseView {
        /**
         * The signature accepts a null list.
         */
        fun setRoutes(routes: List<RouteEntity>?)
    }

    interface Presenter : BasePresenter {
        /**
         * Both click and routing take nullable routes.
         */
        fun handleItemClick(item: RouteEntity?)
    }

    interface Router : BaseRouter {
        fun openRoute(item: RouteEntity?)
    }
}
