/*
 * Presenter that fetches a company from CompaniesRepository and localized strings from
 * LocalizedStringsProvider, delivering both to whichever view is bound. Results arriving after
 * unbindView are dropped because every callback reads the nullable view field. Action clicks go
 * straight to the router.
 */
package com.brilatix.modules.companydetails.presenter

import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.modules.companydetails.contract.CompanyDetailsContract
import com.brilatix.services.CompaniesRepository

import timber.log.Timber

import javax.inject.Inject

class CompanyDetailsPresenter @Inject constructor(
    private val companiesRepository: CompaniesRepository,
    private val router: CompanyDetailsContract.Router,
    private val localizationProvider: LocalizedStringsProvider
) : CompanyDetailsContract.Presenter {

    private var view: CompanyDetailsContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view that does not implement the contract view leaves the field null, so later results
        // are silently dropped.
        this.view = view as? CompanyDetailsContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun loadCompanyInfo(uuidCompany: String) {
        // A null company is skipped and a failed load is only logged, so the view is left
        // unchanged in both cases.
        companiesRepository.getCompanyByUuid(uuidCompany)
            .withDefaultProgressObserver(view)
            .subscribe(
                { company ->
                    company?.let { view?.setCompany(company) }
                },
                { error ->
                    Timber.w(error)
                })
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.let {
            localizationProvider.getValues(it) { localizedStrings -> view?.setLocalization(localizedStrings) }
        }
    }

    override fun handleActionClick(url: String) {
        router.openAction(url)
    }
}
