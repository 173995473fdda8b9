/*
 * Defines the country picker's router, a view that receives the country list, and a presenter that
 * loads countries and handles confirming a selection.
 */
package com.brilatix.orderahead.modules.countrypicker.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.orderahead.entities.country.CountryEntity

class CountryPickerContract {

    interface Router : BaseRouter

    interface View : BaseView {
        fun setView(countries: List<CountryEntity>)
    }

    interface Presenter : BasePresenter {
        fun loadData()
        fun handleCountryConfirmClick(country: CountryEntity)
    }
}
