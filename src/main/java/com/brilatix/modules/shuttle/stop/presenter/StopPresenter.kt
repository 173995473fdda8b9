/*
 * Connects the stop view with ShuttleRepository. It holds a nullable view reference between
 * bindView and unbindView, loads the stop and pushes it to the view, and fetches localized texts
 * for the keys the view supplies. Every view call goes through that nullable reference, so results
 * arriving after unbind are dropped.
 */
package com.brilatix.modules.shuttle.stop.presenter

import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.modules.shuttle.stop.contract.StopContract
import com.brilatix.services.ShuttleRepository

import io.reactivex.functions.Consumer

import timber.log.Timber

import javax.inject.Inject

class StopPresenter @Inject constructor(
    private val shuttleRepository: ShuttleRepository,
    private val localizationProvider: LocalizedStringsProvider
) : StopContract.Presenter {

    private var view: StopContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view that does not implement StopContract.View leaves the reference null, which
        // silently disables all later view updates.
        this.view = view as? StopContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() {
        this.loadLocalization(this.view?.getLocalizationKeys())
    }

    override fun loadStop(routeId: String?, pathId: String?, stopId: String?) {
        shuttleRepository.loadStop(routeId, pathId, stopId).withDefaultProgressObserver(view)
            .subscribe(Consumer {
                view?.setStop(it)
            },
                Consumer {
                    // Load failures are only logged, and the view receives no setStop call.
                    Timber.e(it)
                })
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.let { localizationKeys ->
            localizationProvider.getValues(localizationKeys) { texts ->
                view?.setLocalization(texts)
            }
        }
    }
}
