/*
 * Pairs a company-list view, which shows companies or an empty state, with a presenter that loads
 * the first page and further pages.
 */
package com.brilatix.orderahead.modules.common.companies.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.orderahead.entities.company.CompanyEntity

interface BaseCompaniesListContract {

    interface View : BaseView {
        fun setCompanies(companies: List<CompanyEntity>)
        fun handleEmptyCompaniesList()
    }

    interface Presenter : BasePresenter {
        fun loadCompanies()
        fun loadNextPageCompanies()
    }
}
