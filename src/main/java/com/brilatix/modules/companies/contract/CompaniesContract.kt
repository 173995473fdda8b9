/*
 * Groups the interfaces that the companies screen's presenter, view and router implement. The view
 * asks the presenter for pages and reports clicks, the presenter pushes results back and hands
 * navigation to the router.
 */
package com.brilatix.modules.companies.contract

import android.os.Bundle
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.company.CompanyEntity

interface CompaniesContract {

    interface Presenter: BasePresenter {
        fun loadData(page: Int = 0, filteredTypes: String? = null)
        fun handleItemClick(item: CompanyEntity, sharedElements: Map<android.view.View, String>)
    }

    interface View : BaseView {
        fun setCompanies(companies: List<CompanyEntity>?)
    }

    interface Router : BaseRouter {
        fun openNativeItem(item: CompanyEntity, arguments: Bundle?, sharedElements: Map<android.view.View, String>)
    }

}
