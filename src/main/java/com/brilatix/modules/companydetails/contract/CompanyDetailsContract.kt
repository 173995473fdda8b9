/*
 * Defines the company details screen's contract: the presenter loads a company and hands it to the
 * view, and passes clicked action URLs on to the router.
 */
package com.brilatix.modules.companydetails.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.company.CompanyEntity

interface CompanyDetailsContract {

    interface View : BaseView {
        fun setCompany(company: CompanyEntity)
    }

    interface Presenter : BasePresenter {
        fun loadCompanyInfo(uuidCompany: String)
        fun handleActionClick(url: String)
    }

    interface Router : BaseRouter {
        fun openAction(url: String)
    }
}
