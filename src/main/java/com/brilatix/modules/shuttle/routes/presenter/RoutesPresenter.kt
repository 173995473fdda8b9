/*
 * Drives the shuttle routes screen: onViewCreated asks for localized texts for the bound view's
 * keys and subscribes to the repository's route stream, while item clicks go straight to the
 * router. Results reach the view through a nullable field, so results that arrive after unbindView
 * are dropped.
 */
package com.brilatix.modules.shuttle.routes.presenter

import com.brilatix.core.data.repository.Status
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.entities.shuttle.RouteEntity
import com.brilatix.modules.shuttle.routes.contract.RoutesContract
import com.brilatix.services.ShuttleRepository
import timber.log.Timber
import javax.inject.Inject

class RoutesPresenter @Inject constructor(
        private val router: RoutesContract.Router,
        private val shuttleRepository: ShuttleRepository,
        private val localizationProvider: LocalizedStringsProvider
) : RoutesContract.Presenter {

    private var view: RoutesContract.View? = null

    override fun handleItemClick(item: RouteEntity?) {
        router.openRoute(item)
    }

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view that does not implement RoutesContract.View leaves the field null, which turns
        // every later view update into a no-op.
        this.view = view as? RoutesContract.View
    }

    override fun unbindView() {
        this.view = null
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
        shuttleRepository
            .loadRoutes()
            .skipWhile {
                // Emissions are dropped until the first one that has data and is not loading;
                // after that every emission passes. For example, LOADING(null), LOADING(cached),
                // SUCCESS(list) delivers only SUCCESS(list).
                it.data == null || it.status == Status.LOADING
            }
            .withDefaultProgressObserver(view)
            .subscribe({
                view?.setRoutes(it.data)
            }, {
                Timber.e(it)
            })
        }

    override fun loadLocalization(keys: List<String>?) {
        keys?.let {
            localizationProvider.getValues(it) { texts ->
                view?.setLocalization(texts)
            }
        }
    }
}
