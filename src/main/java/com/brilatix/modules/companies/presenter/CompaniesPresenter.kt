/*
 * Drives the companies screen. It holds the bound view, requests localized strings once the view
 * is created, and loads a page by fetching the default building first and then that building's
 * companies. Results and failures reach the view only while it is bound, and clicks go straight to
 * the router.
 */
package com.brilatix.modules.companies.presenter

import android.content.SharedPreferences
import android.view.View
import com.brilatix.app.data.companies.repositories.CompaniesRepositoryImpl
import com.brilatix.core.data.repository.Status
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.entities.company.CompanyEntity
import com.brilatix.modules.companies.contract.CompaniesContract
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.CompaniesRepository
import javax.inject.Inject
import timber.log.Timber

class CompaniesPresenter @Inject constructor(
    private val router: CompaniesContract.Router,
    private val companiesRepository: CompaniesRepository,
    private val buildingsPublicRepository: BuildingsPublicRepository,
    private val sharedPreferences: SharedPreferences,
    private val localizationProvider: LocalizedStringsProvider
) : CompaniesContract.Presenter {

    private var view: CompaniesContract.View? = null
    private var hasNext: Boolean = true

    override fun <T : BaseView> bindView(view: T) {
        // A view that does not implement CompaniesContract.View leaves view null, so later view
        // calls do nothing.
        this.view = view as? CompaniesContract.View

    }

    override fun unbindView() {
        // Each unbind also removes one stored preferences entry before the view reference is
        // dropped.
        sharedPreferences.edit().remove("HqOAppInstanceUUID").apply()
        view = null
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.let { array ->
            localizationProvider.getValues(array) { strings -> view?.setLocalization(strings) }
        }
    }

    override fun loadData(page: Int, filteredTypes: String?) {
        // hasNext turns false only on CompaniesAllEntitiesException and is never reset here, so
        // every later call returns without loading.
        if (hasNext) {
            view?.showLoading()
            buildingsPublicRepository.getDefaultBuilding().toObservable().flatMap { building ->
                companiesRepository.loadCompanies(building.uuid ?: "", page, filteredTypes)
            }
                .subscribe({ resource ->
                    val data = resource.data
                    // A null payload only hides the loader, and a non-null payload is shown only
                    // when the status is SUCCESS.
                    when {
                        data == null -> {
                            view?.hideLoading()
                        }
                        resource.status == Status.SUCCESS -> {
                            view?.setCompanies(data)
                            view?.hideLoading()
                        }
                    }
                }, { error ->
                    view?.hideLoading()
                    // On error the view receives an empty list. The repository's all-entities
                    // exception ends paging, and other errors are logged.
                    view?.setCompanies(emptyList())
                    when (error) {
                        is CompaniesRepositoryImpl.CompaniesAllEntitiesException -> hasNext = false
                        else -> Timber.e(error)
                    }
                })
        }
    }

    override fun handleItemClick(item: CompanyEntity, sharedElements: Map<View, String>) {
        router.openNativeItem(item, null, sharedElements)
    }
}
