/*
 * Loads a route from the shuttle repository and localized strings from the provider, and forwards
 * both to whichever view is bound. The view is kept as nullable state between bindView and
 * unbindView, so results that arrive after unbinding are dropped through the safe calls.
 */
package com.brilatix.modules.shuttle.routeinfo.presenter

import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.entities.shuttle.RouteEntity
import com.brilatix.modules.shuttle.routeinfo.contract.RouteInfoContract
import com.brilatix.services.ShuttleRepository
import timber.log.Timber
import javax.inject.Inject

class RouteInfoPresenter @Inject constructor(
        private val router: RouteInfoContract.Router,
        private val shuttleRepository: ShuttleRepository,
        private val localizationProvider: LocalizedStringsProvider
) : RouteInfoContract.Presenter {

    private var view: RouteInfoContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view that does not implement the route info view contract leaves the field null, which
        // silently disables every later update.
        this.view = view as? RouteInfoContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun loadRoute(routeId: String?) {
        // Errors are only logged, so the view keeps whatever it showed before the request.
        shuttleRepository.loadRoute(routeId).withDefaultProgressObserver(view)
                .subscribe({ routeEntity: RouteEntity ->
                    view?.setRoute(routeEntity)
                }, { error ->
                    Timber.e(error)
                })
    }

    override fun loadLocalization(keys: List<String>?) {
        // Null keys skip the lookup entirely.
        keys?.let { localizationKeys ->
            localizationProvider.getValues(localizationKeys) { localizedStringsMap ->
                view?.setLocalization(localizedStringsMap)
            }
        }
    }
}
