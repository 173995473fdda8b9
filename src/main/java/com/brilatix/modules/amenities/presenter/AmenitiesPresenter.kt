/*
 * Drives the amenities screen: once bound and created, it requests localized strings and loads the
 * first page of categories, finding the default building before fetching its amenities. Results
 * and failures go back to the bound view, and a repository signal that every page is loaded stops
 * further loads. Item taps go straight to the router.
 */
package com.brilatix.modules.amenities.presenter

import android.content.SharedPreferences

import com.brilatix.app.data.amenities.repositories.AmenitiesRepositoryImpl
import com.brilatix.core.data.repository.Status
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.entities.amenities.AmenityEntity
import com.brilatix.modules.amenities.contract.AmenitiesContract
import com.brilatix.services.AmenitiesRepository
import com.brilatix.services.BuildingsPublicRepository

import javax.inject.Inject

import timber.log.Timber

class AmenitiesPresenter @Inject constructor(
    private val router: AmenitiesContract.Router,
    private val amenitiesRepository: AmenitiesRepository,
    private val buildingsPublicRepository: BuildingsPublicRepository,
     private val sharedPreferences: SharedPreferences,
    private val localizationProvider: LocalizedStringsProvider,
) : AmenitiesContract.Presenter {

    private var view: AmenitiesContract.View? = null
    /**
     * Starts true and turns false only on the all-pages exception; after that every loadCategories
     * call does nothing.
     */
    private var hasNext: Boolean = true

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view that does not implement AmenitiesContract.View leaves this null, so every later
        // view callback is skipped.
        this.view = view as? AmenitiesContract.View
    }

    override fun unbindView() {
        // Clears the stored HqOAppInstanceUUID preference entry each time the view is unbound.
        sharedPreferences.edit().remove("HqOAppInstanceUUID").apply()
        view = null
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
        loadData()
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.let {
            localizationProvider.getValues(it) { values ->
                view?.setLocalization(values)
            }
        }
    }

    override fun loadData(page: Int) = loadCategories(page)

    override fun handleItemClick(item: AmenityEntity, sharedElements: Map<android.view.View, String?>) {
        router.openNativeItem(item, null, sharedElements)
    }

    private fun loadCategories(page: Int = 0) {
        if (hasNext) {
            view?.showLoading()
            // Chains the two requests: the default building's uuid decides whose amenities are
            // loaded for the given page.
            buildingsPublicRepository.getDefaultBuilding()
                .toObservable()
                .flatMap { buildingEntity ->
                    amenitiesRepository.loadAmenitiesByCategory(buildingEntity.uuid.orEmpty(), page)
                }
                .subscribe({ resource ->
                    resource.data?.let {
                        if (resource.status == Status.SUCCESS) {
                            view?.setCategories(it)
                            view?.hideLoading()
                        }
                    } ?: view?.hideLoading()
                }, { throwable ->
                    view?.hideLoading()
                    // An empty list clears the shown categories on any failure, including the
                    // end-of-pages signal.
                    view?.setCategories(listOf())

                    // The repository signals that every page has been loaded
                    if (throwable is AmenitiesRepositoryImpl.AmenitiesAllEntitiesException) {
                        hasNext = false
                    } else {
                        Timber.e(throwable)
                    }
                })
        }
    }
}
