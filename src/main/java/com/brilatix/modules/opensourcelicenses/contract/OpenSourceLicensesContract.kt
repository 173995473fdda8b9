/*
 * Defines the view, presenter and router roles of the license list screen. The presenter loads
 * entries and pushes them to the view, and sends clicked entries to the router.
 */
package com.brilatix.modules.opensourcelicenses.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.opensourcelicense.OpenSourceLicenseEntity

interface OpenSourceLicensesContract {

    interface View : BaseView {

        fun setModules(items: List<OpenSourceLicenseEntity>)
    }

    interface Presenter : BasePresenter {

        fun loadData()

        fun handleItemClick(item: OpenSourceLicenseEntity)
    }

    interface Router : BaseRouter {

        fun openLicenseItem(item: OpenSourceLicenseEntity)
    }
}
