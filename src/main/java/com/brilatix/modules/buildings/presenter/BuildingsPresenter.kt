/*
 * Runs a building-selection screen: on creation it requests localized strings and the building
 * list, shows a successful list, then fetches the default building for the view. Choosing a
 * building saves its UUID as the default and tells the view. Loading a building's config fetches
 * its theme images, and openSplash hides loading and hands off to the router. The view is a
 * nullable field set by bindView and cleared by unbindView, and every view call uses a safe call,
 * so results that arrive after unbinding are dropped.
 */
package com.brilatix.modules.buildings.presenter

import android.graphics.Bitmap

import com.brilatix.core.data.repository.Status
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.modules.buildings.contract.BuildingsContract
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.ThemeRepository

import io.reactivex.Single

import javax.inject.Inject

import timber.log.Timber

class BuildingsPresenter @Inject constructor(
        private val router: BuildingsContract.Router,
        private val buildingsPublicRepository: BuildingsPublicRepository,
        private val themeRepository: ThemeRepository,
        private val localizationProvider: LocalizedStringsProvider,
) : BuildingsContract.Presenter {
    private var view: BuildingsContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // The unchecked cast throws ClassCastException if the bound view does not implement
        // BuildingsContract.View.
        this.view = view as BuildingsContract.View
    }

    override fun unbindView() {
        this.view = null
    }

    override fun onViewCreated() {
        // Nothing is requested when the view is absent or returns null keys.
        loadLocalization(view?.getLocalizationKeys())
        buildingsPublicRepository
                .loadBuildings()
                .flatMapSingle {
                    // Every resource passes on unchanged, but only a SUCCESS one updates the list.
                    if (it.status == Status.SUCCESS) {
                        view?.setBuildings(it.data)
                    }
                    Single.just(it)
                }
                .flatMapSingle {
                    // Each emission of loadBuildings, whatever its status, starts its own
                    // default-building request.
                    buildingsPublicRepository.getDefaultBuilding()
                }
                .withDefaultProgressObserver(view)
                .subscribe({
                    // A null default building is skipped.
                    it?.apply { handleDefaultBuilding(this) }
                }, {
                    Timber.e(it)
                })
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.run {
            localizationProvider.getValues(this) {
                view?.setLocalization(it)
            }
        }
    }

    override fun handleDefaultBuilding(building: BuildingEntity) {
        view?.setDefaultBuilding(building)
    }

    override fun selectBuilding(buildingUuid: String) {
        buildingsPublicRepository
                .updateDefaultBuildingUuid(buildingUuid, true)
                .doOnSubscribe { view?.showLoading() }
                .subscribe({
                    // The loading indicator stays up on success and is hidden later by openSplash;
                    // only the error path hides it here.
                    view?.onDefaultBuildingIdUpdated(buildingUuid)
                }, {
                    Timber.e(it)
                    view?.hideLoading()
                })
    }

    override fun loadDefaultBuildingConfig(buildingUuid: String) {
        themeRepository.loadTheme(buildingUuid)
                .subscribe({ themeEntityResource ->
                    // A failed load still hands over whatever theme data is available
                    if (themeEntityResource.status == Status.SUCCESS || themeEntityResource.status == Status.ERROR) {
                        view?.loadThemeImages(themeEntityResource.data)
                    }
                }, {
                    Timber.e(it)
                    view?.hideLoading()
                })
    }

    override fun openSplash(backgroundBitmap: Bitmap?, logoBitmap: Bitmap?) {
        view?.hideLoading()
        router.openSplashScreen(backgroundBitmap, logoBitmap)
    }
}
