/*
 * Shows companies of the subclass's type in a bound view, page by page. onViewCreated loads the
 * first page and asks for localized strings for the view's keys. The first response shows either
 * the list or the empty state, and stores the next-page link. loadNextPageCompanies follows that
 * link one request at a time and passes each page to setCompanies. Failures are only sent to the
 * events listener.
 */
package com.brilatix.orderahead.modules.common.companies.presenter

import com.brilatix.core.di.EmbraceEventsListener
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.orderahead.data.entities.company.CompanyType
import com.brilatix.orderahead.modules.common.companies.contract.BaseCompaniesListContract
import com.brilatix.orderahead.services.OrderAheadRepository

abstract class BaseCompaniesListPresenter<View : BaseCompaniesListContract.View> constructor(
    private val embraceEventsListener: EmbraceEventsListener,
    private val orderAheadRepository: OrderAheadRepository,
    private val localizationProvider: LocalizedStringsProvider
) : BaseCompaniesListContract.Presenter {

    var view: View? = null
    abstract val companyType: CompanyType

    /**
     * This is the next-page link from the last response. Null or blank means there is nothing more
     * to load.
     */
    private var nextPageUrl: String? = null
    private var isNextPageLoading: Boolean = false

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view of the wrong type leaves view null, so every later view call is silently skipped.
        this.view = view as? View
    }

    override fun unbindView() {
        view = null
    }

    override fun loadCompanies() {
        orderAheadRepository
            .getCompanies(companyType)
            .withDefaultProgressObserver(view)
            .subscribe({ response ->
                val companies = response.companies
                if (companies.isNullOrEmpty()) view?.handleEmptyCompaniesList() else view?.setCompanies(companies)
                nextPageUrl = response.paging?.next

            }, { exception -> embraceEventsListener.sendError(exception, "Get vendors failure") })
    }

    override fun onViewCreated() {
        loadCompanies()
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.let {
            localizationProvider.getValues(it) {
                view?.setLocalization(it)
            }
        }
    }

    override fun loadNextPageCompanies() {
        if (!nextPageUrl.isNullOrBlank() && !isNextPageLoading) {
            isNextPageLoading = true
            val next = nextPageUrl
            // The stored link is prefixed with api/ and gets the order type joined with &, so the
            // link is expected to carry a query string already.
            orderAheadRepository
                .getNextPageCompanies("api/$next" + "&order_type=${companyType.typeName}")
                .withDefaultProgressObserver(view)
                .subscribe({ response ->
                    response?.let { entity -> entity.companies?.let { view?.setCompanies(it) } }
                    nextPageUrl = response.paging?.next
                    isNextPageLoading = false
                }, { exception ->
                    embraceEventsListener.sendError(exception, "Get vendors next page failure")
                    // Clearing the flag on failure lets a later call retry the same link, because
                    // nextPageUrl is left unchanged.
                    isNextPageLoading = false
                })
        }
    }
}
