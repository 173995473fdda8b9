/*
 * Loads a path's stops from the shuttle repository and its localized strings, pushes results to
 * the bound view, and forwards stop taps to the router. The view is held in a nullable field, so
 * any callback that arrives after unbindView is dropped.
 */
package com.brilatix.modules.shuttle.inboundoutbound.presenter

import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.entities.shuttle.RouteEntity
import com.brilatix.entities.shuttle.StopEntity
import com.brilatix.modules.shuttle.inboundoutbound.contract.PathContract
import com.brilatix.services.ShuttleRepository
import timber.log.Timber
import javax.inject.Inject

class PathPresenter @Inject constructor(
    private val router: PathContract.Router,
    private val repository: ShuttleRepository,
    private val localizationProvider: LocalizedStringsProvider
) : PathContract.Presenter {

    private var view: PathContract.View? = null

    override fun <ViewType : BaseView?> bindView(view: ViewType) {
        // A view that is not a PathContract.View leaves the field null, which turns every later
        // view call into a no-op.
        this.view = view as? PathContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() {
        // Relies on bindView having run first; otherwise the keys are null and no localization is
        // requested.
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.let {
            localizationProvider.getValues(it) { values ->
                view?.setLocalization(values)
            }
        }
    }

    override fun loadStops(routeId: String, pathId: String) {
        repository.loadInboundOutboundRoutes(routeId, pathId)
            .withDefaultProgressObserver(view)
            .subscribe({ route ->
                route.stops?.let { stops ->
                    view?.setStops(stops)
                }
            }, {
                Timber.e(it)
            })
    }

    override fun handleStopClick(
        routeEntity: RouteEntity?, pathId: String, pathName: String, item: StopEntity?
    ) {
        router.openStop(routeEntity, pathId, pathName, item?.id)
    }

}
